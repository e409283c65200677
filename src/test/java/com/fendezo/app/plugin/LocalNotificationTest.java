/*
 * Checks the LocalPush module end to end under Robolectric. Each test starts a fresh AppActivity,
 * which wires the module into GTApp. It then inspects the shadow alarm and notification managers
 * and the LocalPush preferences file. One test each covers scheduling and replacing, the
 * notifications-off case, cancelling, and the receiver posting for a fired alarm or ignoring a
 * foreign action.
 */
package com.fendezo.app.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fendezo.app.GTApp;
import com.fendezo.app.receiver.AlarmReceiver;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.Map;

// Launches AppActivity and plays the engine's part, sending events to "LocalPush" through GTApp.
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {

	private AppActivity activity;
	private ShadowAlarmManager alarms;
	private ShadowNotificationManager notifications;
	private SharedPreferences prefs;

	@Before
	public void launch() {
		// setup() runs onCreate, so GTApp holds the activity and the module is registered before
		// any event is sent.
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
		// The module is expected to keep each pending message here, keyed by its id as a string.
		prefs = activity.getSharedPreferences("LocalPush", Context.MODE_PRIVATE);
	}

	/**
	 * Builds the args map the module reads: id and time are boxed as Integer, cancel calls pass
	 * null content and zero time, and the session id is always 1.
	 */
	private void event(String name, int id, String content, int time) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("id", id);
		args.put("content", content);
		args.put("time", time);
		GTApp.getInstance().onJniEvent("LocalPush", 1L, name, args);
	}

	@Test
	public void sendSchedulesOneAlarmPerId() {
		long before = System.currentTimeMillis();
		event("SendNotifi", 1, "first", 60);
		event("SendNotifi", 2, "second", 120);
		event("SendNotifi", 1, "again", 30);
		long after = System.currentTimeMillis();

		// Resending id 1 replaces its alarm instead of adding one, so three sends leave two
		// alarms.
		assertEquals(2, alarms.getScheduledAlarms().size());
		for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			boolean first = intent.getIntExtra("id", 0) == 1;
			// Time is in seconds: id 1 was last sent with 30, so its alarm fires 30000 ms after
			// sending, and subtracting that gives the send moment, which must lie between before
			// and after.
			long sentAt = alarm.triggerAtTime - (first ? 30000 : 120000);
			assertTrue(alarm.type == AlarmManager.RTC_WAKEUP && sentAt >= before && sentAt <= after);
			assertEquals(AlarmReceiver.pushAction, intent.getAction());
			assertEquals(first ? "again" : "second", intent.getStringExtra("content"));
		}
		assertEquals("again", prefs.getString("1", null));
		assertEquals("second", prefs.getString("2", null));
	}

	@Test
	public void sendDoesNothingWhenNotificationsAreOff() {
		notifications.setNotificationsEnabled(false);
		event("SendNotifi", 1, "first", 60);

		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertTrue(prefs.getAll().isEmpty());
	}

	@Test
	public void cancelRemovesOnlyThatAlarm() {
		event("SendNotifi", 1, "first", 60);
		event("SendNotifi", 2, "second", 60);
		event("CancelNotifi", 1, null, 0);
		// Cancelling an id with no alarm, and an unknown event name, must both leave alarm 2 and
		// its stored text untouched.
		event("CancelNotifi", 7, null, 0);
		event("Other", 2, null, 0);

		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(2, shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getIntExtra("id", 0));
		assertFalse(prefs.contains("1"));
		assertEquals("second", prefs.getString("2", null));
	}

	@Test
	public void firedAlarmPostsNotification() throws Exception {
		event("SendNotifi", 3, "dinner", 60);
		GTApp.getInstance().setMainActivity(null); // the game was closed before the alarm fired
		// Firing the pending intent delivers it to AlarmReceiver, and idling the main looper lets
		// that broadcast run before the checks.
		alarms.getNextScheduledAlarm().operation.send();
		ShadowLooper.idleMainLooper();

		Notification notification = notifications.getNotification(3);
		assertEquals("Game", shadowOf(notification).getContentTitle());
		assertEquals("dinner", shadowOf(notification).getContentText());
		// The small icon must be the drawable named notifi, found by the same lookup that
		// SysTools.getResId performs.
		assertEquals(activity.getResources().getIdentifier("notifi", "drawable", activity.getPackageName()), notification.getSmallIcon().getResId());
		assertEquals(AppActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void otherActionPostsNothing() {
		new AlarmReceiver().onReceive(activity, new Intent("other"));

		assertEquals(0, notifications.size());
	}
}
