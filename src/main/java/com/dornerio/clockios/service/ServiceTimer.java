/*
 * Runs the countdown of the single stored timer as a foreground service and signals when it ends.
 * onCreate loads the timer from storage, posts a low-priority ongoing notification and schedules
 * tick. Every second, tick broadcasts action_timer, lowers durationMillis by one, saves the timer
 * and refreshes the notification. At zero it resets and saves the timer, then either opens the
 * timer-end screen or rings, vibrates and posts its own notification with off and snooze buttons
 * that start this service again, and finally stops itself. onStartCommand first silences
 * everything and clears that end notification, then handles the button action.
 */
package com.dornerio.clockios.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.widget.RemoteViews;

import app.model.Timer;
import app.storage.AlarmUtils;
import app.common.store.prefs.AlarmStorage;

import androidx.core.app.NotificationCompat;

import com.dornerio.clockios.ActivityTimerEnd;
import com.dornerio.clockios.MainActivity;
import com.dornerio.clockios.R;

public class ServiceTimer extends Service {

    /**
     * Created in onCreate, so tick runs on the main thread that created it.
     */
    public Handler handler;
    /**
     * In-memory copy of the stored timer, loaded once in onCreate and saved back on every tick and
     * at the end.
     */
    public Timer timerData;
    public Notification notification;
    public RemoteViews remoteViews;

    /**
     * Static so that a later start of the service, possibly a new instance, can still stop the
     * sound and vibration started by the instance that ended.
     */
    public static Vibrator vibrator;
    public static MediaPlayer mediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips all the cleanup and action handling below.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // 1235642 is the end-of-timer notification; every start removes it and silences any
        // ringing, even while a countdown is still running.
        if (notificationManager != null)
            notificationManager.cancel(1235642);
        if (vibrator != null) {
            vibrator.cancel();
        }

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        String action = intent.getAction();
        if (action != null) {
            if (action.equals("snooze")) {
                // Snooze arrives after the service has stopped itself at the end, so this start
                // has just run onCreate again: the timer was reloaded with durationMillis already
                // reset to startMillis, and tick is scheduled, so the full duration counts down
                // again. The extra start with no action only repeats the cleanup above.
                timerData.running = true;
                AlarmStorage.saveTimer(this, timerData);
                startService(new Intent(this, ServiceTimer.class));
            } else {
                // Any other action, such as off, stops the countdown and the service.
                handler.removeCallbacks(tick);
                stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // Loaded before tick is first posted, because tick reads it.
        this.timerData = AlarmStorage.loadTimer(this);
        remoteViews = new RemoteViews(
                getPackageName(),
                R.layout.notification_small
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
        remoteViews.setImageViewResource(R.id.im_time, R.drawable.ic_timer);

        notification.contentView = remoteViews;
        notification.flags = Notification.FLAG_ONGOING_EVENT ;
        notification.icon = R.drawable.ic_timer;
        notification.sound = null;
        notification.contentIntent = pendingIntent;
        // The running countdown stays at low priority, unlike the end notification.
        notification.priority = Notification.PRIORITY_LOW;

        // Foreground id 1235641 differs from the end notification's 1235642, so removing the
        // foreground notification on stop leaves the end notification up.
        startForeground(1235641, notification);
        handler = new Handler();
        // The first tick runs one second after creation.
        handler.postDelayed(tick, 1000);
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        handler.removeCallbacks(tick);
        super.onDestroy();
    }

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Re-posted before anything else; the end branch removes it again right away.
            handler.postDelayed(this, 1000);
            // Sent every second, including on the final tick, for any receiver following the
            // countdown.
            sendBroadcast(new Intent("action_timer"));
            // durationMillis drops by one on each one-second tick, and the timer ends once the
            // next value would be zero or less. E.g. from 3 the ticks leave 2, then 1, and the
            // third tick ends the timer without storing 0.
            long newRemaining = timerData.durationMillis - 1;

            if (newRemaining <= 0) {
                // timer end
                handler.removeCallbacks(tick);
                // The timer is reset to its starting length and marked not running before any
                // signal, so storage is ready for the next run or a snooze.
                timerData.durationMillis = timerData.startMillis;
                timerData.running = false;
                AlarmStorage.saveTimer(ServiceTimer.this, timerData);

                // Up to Android P the end screen is opened directly; later releases ring and
                // notify from here instead.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    // show activity timer end
                    Intent intent = new Intent(
                            ServiceTimer.this,
                            ActivityTimerEnd.class
                    );
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    if (timerData.vibrate) {
                        // vibrator
                        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        long[] pattern = {0, 100, 100, 100, 200, 100, 100, 100};
                        if (vibrator != null) {
                            vibrator.vibrate(
                                    VibrationEffect.createWaveform(
                                            pattern,
                                            1
                                    ), new AudioAttributes.Builder()
                                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                            .setUsage(AudioAttributes.USAGE_ALARM).build()
                            );
                        }
                    }

                    // ring tone
                    Uri uri;
                    // timerData.label holds the ringtone: empty means the system default alarm
                    // sound, and anything else is parsed as a sound URI.
                    if (timerData.label.isEmpty()) {
                        uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                    } else {
                        uri = Uri.parse(timerData.label);
                    }

                    try {
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource(ServiceTimer.this, uri);
                        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        // With the alarm stream muted nothing is played; loading errors are only
                        // logged, and the notification is still posted.
                        if (audioManager != null && audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
                            //noinspection deprecation
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                            mediaPlayer.setLooping(true);
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // notification
                    String packageName = getPackageName();

                    RemoteViews remoteView = new RemoteViews(packageName, R.layout.nitification_alarm);

                    remoteView.setTextViewText(R.id.tv_time , getString(R.string.timer));
                    remoteView.setImageViewResource(R.id.im_time, R.drawable.ic_timer);

                    // off button
                    Intent intentOff = new Intent(ServiceTimer.this, ServiceTimer.class);
                    // Both buttons start this service with request code 1 and are told apart by
                    // their action, and each can be used once.
                    intentOff.setAction("off");
                    remoteView.setOnClickPendingIntent(
                            R.id.tv_off,
                            PendingIntent.getService(
                                    ServiceTimer.this,
                                    1,
                                    intentOff,
                                    PendingIntent.FLAG_ONE_SHOT
                            )
                    );

                    // snooze button
                    Intent intentSnooze = new Intent(ServiceTimer.this, ServiceTimer.class);
                    intentSnooze.setAction("snooze");
                    remoteView.setOnClickPendingIntent(
                            R.id.tv_snooze,
                            PendingIntent.getService(
                                    ServiceTimer.this,
                                    1,
                                    intentSnooze,
                                    PendingIntent.FLAG_ONE_SHOT
                            )
                    );

                    // Tapping the body of the notification opens MainActivity.
                    PendingIntent pending = PendingIntent.getActivity(
                            ServiceTimer.this,
                            0,
                            new Intent(ServiceTimer.this, MainActivity.class),
                            0
                            );

                    Notification notifications;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        AlarmUtils.createTimerChannel(ServiceTimer.this);
                        notifications = new NotificationCompat.Builder(
                                ServiceTimer.this,
                                "timer channel"
                        ).build();
                    } else {
                        notifications = new NotificationCompat.Builder(
                                ServiceTimer.this,
                                "timer channel"
                        ).build();
                    }
                    // Built like AlarmReceiver's notification: a custom layout, ongoing, and
                    // silent, since playback is handled above.
                    notifications.contentView = remoteView;
                    notifications.flags = Notification.FLAG_ONGOING_EVENT;
                    notifications.icon = R.drawable.ic_clock;
                    notifications.vibrate = null;
                    notifications.sound = null;
                    notifications.contentIntent = pending;

                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    if (notificationManager != null)
                        notificationManager.notify(1235642, notifications);
                }
                // Stopping leads to onDestroy, which removes the foreground notification and any
                // pending tick.
                stopSelf();
            } else {
                timerData.durationMillis = newRemaining;
                // Saved every second so the stored timer tracks the remaining value.
                AlarmStorage.saveTimer(ServiceTimer.this, timerData);

                remoteViews.setTextViewText(
                        R.id.tv_time,
                        AlarmUtils.formatTime(timerData.durationMillis)
                );
                // Posting the foreground notification again under the same id shows the updated
                // text.
                startForeground(1235641, notification);
            }
        }
    };


}
