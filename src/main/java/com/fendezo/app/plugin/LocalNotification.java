/*
 * Schedules and cancels delayed local notifications on request from native code. The constructor
 * opens a private preferences store and the alarm service, then registers the instance under the
 * key "LocalPush" so that onJniEvent receives send and cancel events. Sending sets a wall-clock
 * wakeup alarm whose broadcast goes to AlarmReceiver and saves the content under the id.
 * Cancelling reads that content back, rebuilds the matching PendingIntent, cancels the alarm and
 * deletes the entry. The id serves as both the PendingIntent request code and the preferences key.
 */
package com.fendezo.app.plugin;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.fendezo.app.GTApp;
import com.fendezo.app.IGTModule;
import com.fendezo.app.receiver.AlarmReceiver;
import com.fendezo.tools.SysTools;

import java.util.Map;

public class LocalNotification implements IGTModule {
	
	private SharedPreferences sharedPreferences;
	private AlarmManager alarm;
	
	public LocalNotification()
    {
		// Needs the main activity to exist already, since both services are fetched from it.
		sharedPreferences = GTApp.getInstance().getMainActivity().getSharedPreferences("LocalPush", Context.MODE_PRIVATE);
		alarm = (AlarmManager) GTApp.getInstance().getMainActivity().getSystemService(Context.ALARM_SERVICE);
    	GTApp.getInstance().RegModule("LocalPush", this);
    }

    @Override
    public void onJniEvent(Long sessionid, String evename, Map<String, Object> args) {
    	// Any other event name is ignored.
    	if(evename.equals("SendNotifi"))
    	{
    		SendNotification(sessionid, args);
    	} else
    	if(evename.equals("CancelNotifi"))
    	{
    		CancelNotification(sessionid, args);
    	}
    }

    @Override
    public void onJavaEvent(String evename, Bundle args) {
    }

    @Override
    public void onAppResume() {
    }

    @Override
    public void onAppPause() {
    }

    @Override
    public void onAppDestroy() {
    }
    
    public void SendNotification(Long sessionid, Map<String, Object> args)
    {
    	// When notifications are disabled, it returns quietly, with no alarm set and nothing
    	// saved.
    	if(!SysTools.isNotificationEnabled(GTApp.getInstance().getMainActivity()))
    	{
    		return;
    	}
    	
    	// The id and time values must be Integer objects, because the casts and unboxing fail on
    	// any other type or on a missing key.
    	int id = (Integer)args.get("id");
    	String content = (String)args.get("content");
    	// Time arrives in seconds and is multiplied as a long, so 60 becomes 60000 ms without int
    	// overflow.
    	long time = (Integer)args.get("time") * 1000L;
    	
    	Intent intent = new Intent(GTApp.getInstance().getMainActivity(), AlarmReceiver.class);
    	intent.setAction(AlarmReceiver.pushAction);
        intent.putExtra("id", id);
        intent.putExtra("content", content);
        // With the id as request code and FLAG_UPDATE_CURRENT, sending the same id again updates
        // this PendingIntent's extras, and the new alarm takes the place of the old one.
        PendingIntent sender = PendingIntent.getBroadcast(GTApp.getInstance().getMainActivity(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT); 

    	alarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, sender);  
    	
    	// Remember the content so the same PendingIntent can be rebuilt for cancelling
    	SharedPreferences.Editor editor = sharedPreferences.edit();
    	editor.putString(String.valueOf(id), content);
    	editor.commit();
    }
    
    public void CancelNotification(Long sessionid, Map<String, Object> args)
    {
    	int id = (Integer)args.get("id");
    	
    	// An unknown id, or one saved with empty content, reads as "" and nothing is cancelled.
    	String content = sharedPreferences.getString(String.valueOf(id), "");
    	if(!content.equals(""))
    	{
    		Intent intent = new Intent(GTApp.getInstance().getMainActivity(), AlarmReceiver.class);
        	intent.setAction(AlarmReceiver.pushAction);
            intent.putExtra("id", id);
            intent.putExtra("content", content);
            // Action, target class and request code must match the scheduled intent for the cancel
            // to find the alarm.
            PendingIntent sender = PendingIntent.getBroadcast(GTApp.getInstance().getMainActivity(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT); 
        	
    		alarm.cancel(sender);  
    		
    		SharedPreferences.Editor editor = sharedPreferences.edit();
        	// Removing the entry makes a second cancel for the same id do nothing.
        	editor.remove(String.valueOf(id));
        	editor.commit();
    	}
    }
}
