package com.fendezo.tools;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.fendezo.app.GTApp;

public class SysTools {

	// Before API 24 there is no per-app switch to read, so notifications count as allowed.
	public static boolean isNotificationEnabled(Context context)
	{
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			return ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
		}
		return true;
	}

	// 0 when the app has no such resource.
	public static int getResId(String name, String type)
	{
		Activity activity = GTApp.getInstance().getMainActivity();
		return activity.getResources().getIdentifier(name, type, activity.getPackageName());
	}
}
