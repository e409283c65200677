/*
 * Stand-in for the game's launcher activity. In the full game it runs the Cocos2d-x engine (Lua),
 * which is not part of this project and is not rebuilt; here it only starts the Java side.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.os.Bundle;

import com.fendezo.app.GTApp;
import com.fendezo.app.plugin.LocalNotification;

public class AppActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Stores this activity in the GTApp singleton; the test later clears it to show a fired
		// alarm still posts without an activity.
		GTApp.getInstance().setMainActivity(this);
		// The object is not kept here; the tests reach it only through GTApp under the name
		// LocalPush.
		new LocalNotification();
	}
}
