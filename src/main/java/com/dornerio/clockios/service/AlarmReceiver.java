/*
 * Plans alarm firings with the system alarm service and reacts when one fires. scheduleAlarm turns
 * an alarm's time of day into the next matching moment and registers a broadcast back to this
 * receiver that carries the alarm. onReceive either opens the ringing screen or, on newer systems
 * without permission to draw over other apps, rings and vibrates itself and posts a notification
 * whose buttons reach ServiceAlarm. After firing, a one-time alarm is disabled in storage, and the
 * alarm is scheduled again. Ids at or above 100000 mark snoozed copies, and the static vibrator
 * and player are shared so ServiceAlarm can silence them.
 */
package com.dornerio.clockios.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.RemoteViews;

import app.model.Alarm;
import app.storage.AlarmUtils;
import app.common.store.prefs.AlarmStorage;

import androidx.core.app.NotificationCompat;

import com.dornerio.clockios.ActivityAlarmRing;
import com.dornerio.clockios.MainActivity;
import com.dornerio.clockios.R;

import java.util.ArrayList;
import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {

    public static void scheduleAlarm(Context context, Alarm alarm) {
        if (alarm.enabled) {
            Calendar cal = Calendar.getInstance();
            int nowYear = cal.get(Calendar.YEAR);
            int nowDay = cal.get(Calendar.DAY_OF_YEAR);

            // Only the time of day of triggerTime survives: year and day of year are replaced by
            // today's, and seconds are set to zero.
            cal.setTimeInMillis(alarm.triggerTime);
            cal.set(Calendar.YEAR, nowYear);
            cal.set(Calendar.DAY_OF_YEAR, nowDay);
            cal.set(Calendar.SECOND, 0);

            long nowInMillis = System.currentTimeMillis();

            if (alarm.repeatDays.size() == 0) {
                // A one-time alarm whose time today has passed, or is exactly now, moves to
                // tomorrow; e.g. at 08:30 an alarm for 07:00 becomes 07:00 tomorrow, while one for
                // 09:00 stays today.
                if (nowInMillis >= cal.getTimeInMillis()) {
                    cal.add(Calendar.DAY_OF_MONTH, 1);
                }
            } else {
                // step forward day by day until a repeat day lies in the future
                int search = 0;
                // repeatDays holds Calendar DAY_OF_WEEK values (Sunday 1 to Saturday 7). Example:
                // on Monday at 09:00 with a 07:00 alarm and days {2, 4}, Monday 07:00 is past and
                // Tuesday is not listed, so Wednesday 07:00 is chosen. Eight steps cover today
                // plus a full week; if no entry ever matches, the date ends eight days ahead.
                daysearch:
                while (search < 8) {
                    for (Integer day : alarm.repeatDays) {
                        if (day == cal.get(Calendar.DAY_OF_WEEK)) {
                            if (cal.getTimeInMillis() > nowInMillis) {
                                break daysearch;
                            }
                        }
                    }
                    cal.add(Calendar.DAY_OF_MONTH, 1);
                    search++;
                }
            }
            // The result is stored on the alarm itself, so the serialized copy in the intent
            // carries the time it was set for.
            alarm.triggerTime = cal.getTimeInMillis();
            Intent intent = new Intent(context, AlarmReceiver.class);
            Bundle args = new Bundle();
            // The whole alarm travels inside a Bundle in the intent, which onReceive unpacks with
            // the same two keys.
            args.putSerializable("alarm_key", alarm);
            intent.putExtra("bundle_extra", args);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager == null) {
                throw new IllegalStateException("AlarmManager is null");
            }
            // The alarm id is the request code, so each id owns one pending broadcast; scheduling
            // the same id again replaces the earlier one and its extras under FLAG_UPDATE_CURRENT.
            PendingIntent pending = PendingIntent.getBroadcast(context, alarm.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Above Lollipop the alarm is set as an alarm clock, whose show intent opens
            // MainActivity in a fresh task. KitKat and later use an exact wake-up alarm, and older
            // releases use the plain set call.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                alarmManager.setAlarmClock(
                    new AlarmManager.AlarmClockInfo(
                            alarm.triggerTime,
                            PendingIntent.getActivity(
                                    context,
                                    alarm.id,
                                    new Intent(context, MainActivity.class)
                                            .setFlags(
                                                    Intent.FLAG_ACTIVITY_NEW_TASK |
                                                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                                            ),
                                    PendingIntent.FLAG_UPDATE_CURRENT
                            )),
                        pending
                );
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarm.triggerTime, pending);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, alarm.triggerTime, pending);
            }
        } else {
            // Disabling cancels both the base id and the id plus 100000 used by a snoozed copy.
            cancelAlarm(context, alarm.id);
            cancelAlarm(context, alarm.id + 100000);
        }
    }

    /**
     * Builds an intent equal to the scheduled one apart from extras, which intent matching
     * ignores, under the same request code, so cancel finds the pending broadcast for that id.
     */
    public static void cancelAlarm(Context context, int alarmId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent pending = PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pending);
    }

    /**
     * Schedules each alarm in turn: disabled ones are cancelled, and each enabled alarm's
     * triggerTime is updated in place.
     */
    public static void rescheduleAll(Context context, ArrayList<Alarm> alarms) {
        for (Alarm alarm : alarms) {
            scheduleAlarm(context, alarm);
        }
    }

    /**
     * Static so that ServiceAlarm, started later from a notification button, can reach and silence
     * what onReceive started.
     */
    public static Vibrator vibrator;
    public static MediaPlayer mediaPlayer;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both the bundle and the alarm inside it are checked for null; a broadcast without them
        // is ignored.
        Bundle args = intent.getBundleExtra("bundle_extra");
        if (args != null) {
            Alarm alarm = (Alarm) args.getSerializable("alarm_key");
            if (alarm != null) {
                Intent in;
                // A snoozed copy arrives with 100000 added to its id and is brought back to the
                // base id, e.g. 100007 becomes 7. The notification, the storage lookup and the
                // button intents then all use the original alarm's id.
                boolean snoozed = alarm.id >= 100000;
                if (snoozed) {
                    alarm.id -= 100000;
                }

                // Up to Android P the ringing screen is started straight from the receiver; later
                // releases do so only when the app may draw over other apps.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    in = new Intent(context, ActivityAlarmRing.class);
                    in.putExtra("data", alarm);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(in);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
                        Uri uri;
                        int notifyID = alarm.id;
                        // Vibration runs only when alarm.active is set, and the waveform repeats
                        // from index 1 until the vibrator is cancelled.
                        if (alarm.active) {
                            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                            long[] pattern = {0, 100, 100, 100, 200, 100, 100, 100};
                            if (vibrator != null) {
                                vibrator.vibrate(VibrationEffect.createWaveform(
                                        pattern,
                                        1
                                ), new AudioAttributes.Builder()
                                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                        .setUsage(AudioAttributes.USAGE_ALARM).build()
                                );
                            }
                        }

                        // An empty ringtone string selects the system default alarm sound.
                        if (alarm.ringtone.isEmpty()) {
                            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                        } else {
                            uri = Uri.parse(alarm.ringtone);
                        }

                        try {
                            // A sound still ringing for an earlier alarm gives way to this one.
                            if (mediaPlayer != null) mediaPlayer.release();
                            mediaPlayer = new MediaPlayer();
                            mediaPlayer.setDataSource(context, uri);
                            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                            // Nothing plays when the alarm stream is muted; any error while loading
                            // the sound is only logged, and the notification still appears.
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
                        String packageName = context.getPackageName();
                        RemoteViews notificationView = new RemoteViews(packageName, R.layout.nitification_alarm);
                        notificationView.setTextViewText(R.id.tv_time, alarm.label);

                        // remove snooze button for temporary alarm
                        if (alarm.id < 0) notificationView.setViewVisibility(R.id.tv_snooze, View.GONE);
                        // off button
                        Intent intentOff = new Intent(context, ServiceAlarm.class);
                        // Both buttons start ServiceAlarm with the notification id. They share
                        // that request code but differ in action, so they stay two separate
                        // pending intents, each usable once.
                        intentOff.putExtra("id_alarm", notifyID);
                        intentOff.setAction("off");
                        notificationView.setOnClickPendingIntent(
                                R.id.tv_off,
                                PendingIntent.getService(
                                        context,
                                        notifyID,
                                        intentOff,
                                        PendingIntent.FLAG_ONE_SHOT
                                )
                        );

                        // snooze button
                        Intent intentSnooze = new Intent(context, ServiceAlarm.class);
                        intentSnooze.putExtra("id_alarm", notifyID);
                        intentSnooze.setAction("snooze");
                        notificationView.setOnClickPendingIntent(
                                R.id.tv_snooze,
                                PendingIntent.getService(
                                        context,
                                        notifyID,
                                        intentSnooze,
                                        PendingIntent.FLAG_ONE_SHOT
                                )
                        );

                        // Tapping the body of the notification opens MainActivity.
                        PendingIntent pendingIntent = PendingIntent.getActivity(
                                context,
                                0,
                                new Intent(context, MainActivity.class),
                                0);


                        Notification notification;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // On Android O and later the channel is created before the
                            // notification is built on it.
                            AlarmUtils.createTimerChannel(context);
                            notification = new NotificationCompat.Builder(
                                    context,
                                    "timer channel"
                            ).build();
                        } else {
                            notification = new NotificationCompat.Builder(
                                    context,
                                    "timer channel"
                            ).build();
                        }
                        // The built notification's fields are set directly: a custom layout,
                        // ongoing so it cannot be swiped away, and no sound or vibration of its
                        // own, since playback is handled above.
                        notification.contentView = notificationView;
                        notification.flags = Notification.FLAG_ONGOING_EVENT;
                        notification.icon = R.drawable.ic_clock;
                        notification.vibrate = null;
                        notification.sound = null;
                        notification.contentIntent = pendingIntent;

                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        // Posted under the alarm id, which is the id ServiceAlarm cancels when a
                        // button is pressed.
                        if (notificationManager != null)
                            notificationManager.notify(notifyID, notification);

                    } else {
                        in = new Intent(context, ActivityAlarmRing.class);
                        in.putExtra("data", alarm);
                        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(in);
                    }
                }
                // a one-time alarm is switched off in storage after it fires
                if (alarm.repeatDays.size() == 0) {
                    alarm.enabled = false;
                    // Only the stored entry with the same id is changed, and the list is saved
                    // once; if none matches, storage is left as it is.
                    ArrayList<Alarm> alarms = AlarmStorage.loadAlarms(context);

                    for (Alarm stored : alarms) {
                        if (stored.id == alarm.id) {
                            stored.enabled = false;
                            AlarmStorage.saveAlarms(context, alarms);
                            break;
                        }
                    }
                }
                // Rescheduling runs for every fired alarm but a snoozed copy, whose alarm was set
                // again when it first fired; a one-time alarm is now disabled here, so this call
                // cancels it instead.
                if (!snoozed) scheduleAlarm(context, alarm);
            }
        }
    }
}
