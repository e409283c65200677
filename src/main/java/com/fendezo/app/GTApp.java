/*
 * Keeps one shared instance that stores the current main activity and a table of modules by name,
 * and routes each native event to the module registered under the event's module name.
 */
package com.fendezo.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class GTApp {

	private static final GTApp instance = new GTApp();
	private Activity mainActivity;
	private final Map<String, IGTModule> modules = new HashMap<String, IGTModule>();

	public static GTApp getInstance()
	{
		return instance;
	}

	public Activity getMainActivity()
	{
		return mainActivity;
	}

	public void setMainActivity(Activity activity)
	{
		mainActivity = activity;
	}

	public void RegModule(String name, IGTModule module)
	{
		// Registering a second module under the same name replaces the first.
		modules.put(name, module);
	}

	// Entry that the game's native side calls; an event for an unknown module is dropped.
	public void onJniEvent(String module, Long sessionid, String evename, Map<String, Object> args)
	{
		IGTModule target = modules.get(module);
		if(target != null)
		{
			target.onJniEvent(sessionid, evename, args);
		}
	}
}
