/*
 * Turns the alarm broadcasts scheduled by LocalNotification into status-bar notifications.
 * onReceive checks the action and passes the id and content extras to SendNotification. That
 * method titles the notification with the app label, shows the content as its text and opens
 * AppActivity when tapped. Because notify is keyed by the scheduling id, a later notification with
 * the same id replaces the one already shown.
 */
package com.fendezo.app.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.fendezo.tools.SysTools;

import org.cocos2dx.lua.AppActivity;

public class AlarmReceiver extends BroadcastReceiver  
{  
    public static final String pushAction = "com.norvarix.push";
	@Override  
    public void onReceive(Context context, Intent intent)  
    {  
        // Broadcasts with any other action are ignored, and a missing id becomes 0.
        if(intent.getAction().equals(pushAction))
        {  
        	SendNotification(intent.getIntExtra("id", 0),intent.getStringExtra("content"),context);
        }  
    }  
  
    public static void SendNotification(int id,String body,Context ctx) {
		NotificationManager nm = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);
		
		Intent intent = new Intent(ctx, AppActivity.class);
		// Request code 0 is used for every notification, so all of them share one launch
		// PendingIntent.
		PendingIntent pi = PendingIntent.getActivity(ctx, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		PackageManager packManager=ctx.getPackageManager();
		ApplicationInfo appInfo=ctx.getApplicationInfo();
		String appName=(String)packManager.getApplicationLabel(appInfo);
		Bitmap iconImage = BitmapFactory.decodeResource(ctx.getResources(), SysTools.getResId(ctx, "icon", "drawable"));
		Notification.Builder builder = new Notification.Builder(ctx).setLargeIcon(iconImage).setAutoCancel(true)
				.setContentTitle(appName).setContentText(body).setContentIntent(pi);
		// Lollipop and later get the separate "notifi" drawable as the small icon, while older
		// versions reuse the app icon.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			builder.setSmallIcon(SysTools.getResId(ctx, "notifi", "drawable"));
		}else{
			builder.setSmallIcon(SysTools.getResId(ctx, "icon", "drawable"));
		}
		Notification notification = builder.getNotification();
		nm.notify(id, notification);
	}
}
