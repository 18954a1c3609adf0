package com.dornerio.clockios.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import app.model.Alarm;

/** Alarms at 00:00, already past today; the host's clock is the real one, so days count from today. */
@RunWith(RobolectricTestRunner.class)
public class AlarmScheduleTest {
    @Test
    public void nextTimeIsTheFirstDayAfterNow() {
        // With no days chosen, today's midnight is already past, so the alarm is set for tomorrow.
        assertEquals(midnight(1), schedule());
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Chosen tomorrow, then today: on a Sunday, Monday then Sunday
        assertEquals(midnight(1), schedule(today % 7 + 1, today));
        // With only today chosen, the next ring is a week ahead.
        assertEquals(midnight(7), schedule(today));
    }

    /** Returns when the AlarmManager is set to fire the alarm, and checks the alarm holds it too. */
    static long schedule(Integer... days) {
        Context context = RuntimeEnvironment.getApplication();
        Alarm alarm = new Alarm(3, true, true, "Alarm", "", new ArrayList<>(Arrays.asList(days)), midnight(0), -1);
        AlarmReceiver.scheduleAlarm(context, alarm);
        long set = shadowOf(context.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().triggerAtTime;
        assertEquals(set, alarm.triggerTime);
        return set;
    }

    static long midnight(int daysFromToday) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Adding whole dates keeps the time at midnight across a daylight-saving change.
        c.add(Calendar.DATE, daysFromToday);
        return c.getTimeInMillis();
    }
}
