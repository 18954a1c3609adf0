/*
 * Exercises alarm ringing under Robolectric. An alarm is saved and scheduled as the alarm list
 * does it, the shadow AlarmManager fires the entry with the matching request code, and the
 * notification's RemoteViews are inflated so Off and Snooze can be tapped. Each tap's service
 * intent is run through ServiceAlarm. The checks cover AlarmReceiver's static mediaPlayer,
 * vibration, the stored enabled flag and what stays scheduled. ServiceTimerTest reuses phoneRings.
 */
package com.dornerio.clockios.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dornerio.clockios.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import app.common.store.prefs.AlarmStorage;
import app.model.Alarm;

@RunWith(RobolectricTestRunner.class)
public class AlarmRingTest {
    /**
     * These system services are shared by the helpers and the asserts.
     */
    final Application context = RuntimeEnvironment.getApplication();
    final ShadowAlarmManager alarmManager = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    final Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

    @Before
    public void phoneRings() {
        // Runs before each test, so every alarm can sound.
        phoneRings(context);
    }

    /** The ringer is silent, the alarm volume up, and the default alarm sound can be played. */
    static void phoneRings(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The ringer is muted while the alarm stream stays at 5, so sound has to come through the
        // alarm stream.
        audio.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
        // ShadowMediaPlayer can only prepare a source that is registered for it. This registers
        // the default alarm sound as 60000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void firedAlarmRingsFromNotificationUntilOff() {
        // With no repeat days, the asserts below expect the alarm to be stored as disabled after
        // it rings, with nothing left scheduled.
        View shown = fire(save(new Alarm(-1, true, true, "Wake", "", new ArrayList<Integer>(), now(), -1)), 1);
        assertEquals("Wake", ((TextView) shown.findViewById(R.id.tv_time)).getText().toString());
        assertTrue(AlarmReceiver.mediaPlayer.isPlaying());
        assertTrue(shadowOf(vibrator).isVibrating());
        assertFalse(AlarmStorage.loadAlarms(context).get(0).enabled);
        assertTrue(alarmManager.getScheduledAlarms().isEmpty());

        // Off clears the notification and stops both the sound and the vibration.
        press(shown, R.id.tv_off);
        assertEquals(0, notifications.getActiveNotifications().length);
        assertFalse(AlarmReceiver.mediaPlayer.isPlaying());
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void secondAlarmTakesOverTheSound() {
        fire(save(new Alarm(-1, true, true, "First", "", new ArrayList<Integer>(), now(), -1)), 1);
        MediaPlayer first = AlarmReceiver.mediaPlayer;
        // The second alarm gets id 2 and is scheduled directly without being saved, so it fires
        // under request code 2.
        Alarm second = new Alarm(2, true, true, "Second", "", new ArrayList<Integer>(), now(), -1);
        AlarmReceiver.scheduleAlarm(context, second);
        press(fire(second, 2), R.id.tv_off);
        // END means the first player was released when the second alarm took over the static
        // mediaPlayer.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertFalse(AlarmReceiver.mediaPlayer.isPlaying());
    }

    @Test
    public void snoozeSetsACopyForTheNextMinute() {
        // This alarm repeats on all seven days.
        Alarm daily = save(new Alarm(-1, true, true, "Daily", "", new ArrayList<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7)), now(), -1));
        // The time is read before firing, so it holds the next day's slot to compare with later.
        long next = daily.triggerTime;
        View shown = fire(daily, 1);
        press(shown, R.id.tv_snooze);
        assertEquals(0, notifications.getActiveNotifications().length);
        assertFalse(AlarmReceiver.mediaPlayer.isPlaying());
        Calendar minute = Calendar.getInstance();
        minute.add(Calendar.MINUTE, 1);
        minute.set(Calendar.SECOND, 0);
        // Dividing by 1000 drops the milliseconds, so the snooze copy, under request code 100001,
        // must be set to the start of the next minute.
        assertEquals(minute.getTimeInMillis() / 1000, set(100001) / 1000);
        // The copy rings as the alarm itself, which stays set for its own time the next day
        fire(daily, 100001);
        // The snooze copy shows its notification under the alarm's own id, 1.
        assertEquals(1, notifications.getActiveNotifications()[0].getId());
        // The original stays scheduled, under request code 1, for the time noted before snoozing.
        assertEquals(next, set(1));
    }

    /** Saves and schedules the alarm as the alarm list does. */
    Alarm save(Alarm alarm) {
        // Id 1 makes both the request code and the notification id 1 for the helpers.
        alarm.id = 1;
        AlarmReceiver.scheduleAlarm(context, alarm);
        AlarmStorage.saveAlarms(context, new ArrayList<>(Arrays.asList(alarm)));
        return alarm;
    }

    /** Fires the AlarmManager's alarm for this id and returns the notification it shows. */
    View fire(Alarm alarm, int id) {
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarmManager.getScheduledAlarms()) {
            // Every scheduled entry with this request code is fired.
            if (shadowOf(scheduled.operation).getRequestCode() == id) alarmManager.fireAlarm(scheduled);
        }
        // Lets the receiver's posted work run so the notification exists.
        ShadowLooper.idleMainLooper();
        // The lookup uses alarm.id rather than the request code, so a snoozed copy is still found
        // under the alarm's id.
        Notification notification = shadowOf(notifications).getNotification(alarm.id);
        // Applying the RemoteViews gives a real View whose buttons send their PendingIntents when
        // clicked.
        return notification.contentView.apply(context, new FrameLayout(context));
    }

    /** Taps a notification button and runs the service it starts. */
    void press(View notification, int button) {
        notification.findViewById(button).performClick();
        Intent started = shadowOf(context).getNextStartedService();
        // The started intent is delivered to a new ServiceAlarm, as the system would do.
        Robolectric.buildService(ServiceAlarm.class, started).create().startCommand(0, 1);
    }

    /** When the AlarmManager is set to fire the alarm with this request code. */
    long set(int id) {
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarmManager.getScheduledAlarms()) {
            if (shadowOf(scheduled.operation).getRequestCode() == id) return scheduled.triggerAtTime;
        }
        // Returns -1 when nothing with that request code is scheduled.
        return -1;
    }

    /** A minute ago, so the alarm is first set for tomorrow. */
    static long now() {
        // A minute in the past, so the first ring falls on the next day.
        return System.currentTimeMillis() - 60000;
    }
}
