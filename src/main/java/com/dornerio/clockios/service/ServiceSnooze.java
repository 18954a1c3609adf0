/*
 * Runs a ten-minute foreground countdown for a snoozed alarm and then opens the ringing screen
 * with that alarm. onCreate builds the notification and the handler. Each start that carries an
 * alarm restarts the countdown, and the tick runnable refreshes the notification every second
 * until the count reaches zero. A close action, sent from the notification's close button, ends
 * the service, and onDestroy removes the pending tick.
 */
package com.dornerio.clockios.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import app.model.Alarm;
import app.storage.AlarmUtils;

import androidx.core.app.NotificationCompat;

import com.dornerio.clockios.ActivityAlarmRing;
import com.dornerio.clockios.MainActivity;
import com.dornerio.clockios.R;

public class ServiceSnooze extends Service {
    public Notification notification;
    public RemoteViews remoteViews;

    /**
     * Seconds left in the countdown, reset to 600 on each start that carries an alarm.
     */
    public int remainingSeconds = 10 * 60;
    /**
     * The alarm from the latest start; tick shows its label and hands it to the ringing screen.
     */
    public Alarm alarm;
    public Handler handler;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String packageName = getPackageName();
        remoteViews = new RemoteViews(
                packageName,
                R.layout.notification_snooze
        );

        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                0,
                new Intent(this, MainActivity.class).setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK
                ),
                0
        );

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AlarmUtils.createTimerChannel(this);
            notification = new NotificationCompat.Builder(
                    this,
                    "timer channel"
            ).build();
        } else {
            notification = new NotificationCompat.Builder(
                    this,
                    "timer channel"
            ).build();
        }

        remoteViews.setImageViewResource(R.id.im_time, R.drawable.ic_launcher);
        // Built once and reused: each tick changes the shared RemoteViews and posts this same
        // notification again.
        notification.contentView = remoteViews;
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.icon = R.drawable.ic_ring;
        notification.sound = null;
        notification.contentIntent = pendingIntent;
        // The close button starts this service again with the close action, which onStartCommand
        // turns into stopSelf.
        Intent intentClose = new Intent(this, ServiceSnooze.class);
        intentClose.setAction("close");
        remoteViews.setOnClickPendingIntent(
                R.id.im_close,
                PendingIntent.getService(
                        this,
                        0,
                        intentClose,
                        0
                )
        );
        // Foreground id 98 is reused by every tick to refresh the text.
        startForeground(98, notification);

        // The handler is created here, so tick can only be posted after onCreate; onStartCommand
        // is what posts it.
        handler = new Handler();
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        // tick re-posts itself before doing anything else, so without this removal it would keep
        // firing after the service is gone.
        handler.removeCallbacks(tick);
        super.onDestroy();
    }

    public Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Re-posting first keeps a one-second cadence, and the end branch relies on stopSelf
            // and onDestroy to drop this post. Trace: starting from 600, the first tick runs at
            // once and leaves 599; the 600th tick, about 599 seconds later, reaches zero and
            // rings.
            handler.postDelayed(this, 1000);
            int newRemaining = remainingSeconds - 1;

            if (newRemaining <= 0) {
                // snooze end
                Intent intent = new Intent(
                        ServiceSnooze.this,
                        ActivityAlarmRing.class
                );
                intent.putExtra("data", alarm);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                stopSelf();
            } else {
                remainingSeconds = newRemaining;

                remoteViews.setTextViewText(R.id.tv_name, alarm.label);
                remoteViews.setTextViewText(R.id.tv_time , AlarmUtils.formatTime(remainingSeconds));
                startForeground(98, notification);
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        if (intent.getAction() != null && intent.getAction().equals("close")) {
            stopSelf();
        } else {
            // Each start that is not a close begins the countdown again, with one tick chain.
            alarm = (Alarm) intent.getSerializableExtra("data");
            // A start without an alarm changes nothing and leaves any running countdown as it is.
            if (alarm != null) {
                handler.removeCallbacks(tick);
                remainingSeconds = 10 * 60;
                handler.post(tick);
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
