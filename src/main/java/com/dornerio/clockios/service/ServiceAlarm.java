/*
 * Handles the off and snooze buttons of an alarm notification. It removes the notification by the
 * id it was given and silences the vibration and sound that AlarmReceiver started. For snooze, it
 * schedules each stored alarm with that id again, as a copy, through AlarmReceiver.scheduleAlarm.
 */
package com.dornerio.clockios.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.model.Alarm;
import app.common.store.prefs.AlarmStorage;

public class ServiceAlarm extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String action = intent.getAction();
        // -10 marks a missing id, and such intents do nothing.
        int notifyID = intent.getIntExtra("id_alarm", -10);
        if (notifyID != -10) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null)
                notificationManager.cancel(notifyID);

            if (action != null) {
                if (AlarmReceiver.vibrator != null) {
                    AlarmReceiver.vibrator.cancel();
                }
                if (AlarmReceiver.mediaPlayer != null) {
                    // The player is stopped, not released; AlarmReceiver releases it before the
                    // next ring.
                    AlarmReceiver.mediaPlayer.stop();
                }
                if (action.equals("snooze")) {
                    for (Alarm al : AlarmStorage.loadAlarms(this)) {
                        if (notifyID == al.id) {
                            // The copy goes through the same scheduling rules, so its next time
                            // comes from its stored time of day and repeat days.
                            AlarmReceiver.scheduleAlarm(this, new Alarm(al));
                        }
                    }
                }
            }

        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
