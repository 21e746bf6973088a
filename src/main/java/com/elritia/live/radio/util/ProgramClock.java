package com.elritia.live.radio.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.elritia.live.radio.receiver.AlarmReceiver;

/**
 * Program reminders: an alarm at the program's start time (epoch ms as text) broadcasts
 * "com.elritia.live.radio.receiver.alarmClock", and AlarmReceiver posts the notification. The start
 * time identifies the reminder, so removeClock cancels what addClock set for the same time. The
 * start times set are kept in the "program_clock" preferences, so the schedule rows show them.
 */
public final class ProgramClock {

	private static ProgramClock instance;

	private final Context context;

	private ProgramClock(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ProgramClock getInstance(Context context) {
		if (instance == null) {
			instance = new ProgramClock(context);
		}
		return instance;
	}

	public final void addClock(String startTime) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, Long.parseLong(startTime.trim()), alarmIntent(startTime));
		clocks().edit().putBoolean(startTime.trim(), true).commit();
	}

	public final void removeClock(String startTime) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(alarmIntent(startTime));
		clocks().edit().remove(startTime.trim()).commit();
	}

	/**
	 * Whether a reminder is set for this start time.
	 */
	public final boolean hasClock(String startTime) {
		return clocks().contains(startTime.trim());
	}

	private SharedPreferences clocks() {
		return context.getSharedPreferences("program_clock", Context.MODE_PRIVATE);
	}

	private PendingIntent alarmIntent(String startTime) {
		Intent intent = new Intent("com.elritia.live.radio.receiver.alarmClock");
		intent.setClass(context, AlarmReceiver.class);
		return PendingIntent.getBroadcast(context, startTime.trim().hashCode(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
