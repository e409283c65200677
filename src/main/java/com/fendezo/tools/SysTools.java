/*
 * Static helpers that read whether the app may post notifications and look up a resource id by
 * name and type in the app's own package.
 */
package com.fendezo.tools;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class SysTools {

	// Before API 24 there is no per-app switch to read, so notifications count as allowed.
	public static boolean isNotificationEnabled(Context context)
	{
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			// Reads the user's per-app notification switch from the system notification service.
			return ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
		}
		return true;
	}

	// 0 when the app has no such resource.
	public static int getResId(Context context, String name, String type)
	{
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
