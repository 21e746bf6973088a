/*
 * Shows a notification saying a booked program has started when a broadcast with the alarm-clock
 * action arrives. It opens the launcher activity only when login is not required; otherwise it
 * passes no target class.
 */
package com.elritia.live.radio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.NotificationHelper;
import com.elritia.radio.WRLauncherActivity;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // equals is called on the constant, so a null action just fails the check, and any other
        // action is ignored.
        if ("com.elritia.live.radio.receiver.alarmClock".equals(intent.getAction())) {
        	if(!AppConfig.isLoginRequired)
        		NotificationHelper.showNotification(context, "你预定的节目已经开播啦！", WRLauncherActivity.class);
        	else
        		NotificationHelper.showNotification(context, "你预定的节目已经开播啦！", null);
        }
    }
}
