/*
 * Exercises the sleep schedule screen under Robolectric. A MainActivity row opens ActivitySleep
 * for a result, and times are set through the same TimePickerDialog a user gets. Done hands the
 * result back to MainActivity. The first test checks that the schedule reaches AlarmStorage, the
 * alarm list's first row and the AlarmManager shadow, and that switching it off clears the alarms
 * again. The second test checks the length text, the status text and the drawn dial as times
 * change, and that Cancel stores nothing.
 */
package app.alarm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornerio.clockios.ActivitySleep;
import com.dornerio.clockios.MainActivity;
import com.dornerio.clockios.R;
import com.dornerio.clockios.custom.ViewMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.common.store.prefs.AlarmStorage;
import app.core.clock.widget.ClockDial;
import app.model.Alarm;

/**
 * Native graphics lets dial.draw produce real pixels for arcHours, and the fixed screen qualifiers
 * fix the dial's size, so the sampled points are known.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SleepScheduleTest {

    @Test
    public void doneStoresTheScheduleShowsItFirstAndSchedulesBothAlarms() {
        // The bottom bar's labelAlarm opens the alarm page, whose first rv_alarm row starts
        // ActivitySleep for a result.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewMode) main.findViewById(R.id.view_bottom)).labelAlarm.performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = main.findViewById(R.id.rv_alarm);
        list.getChildAt(0).performClick();
        // The started intent is used twice: once to build ActivitySleep, and once to match its
        // result back in receiveResult.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;

        ActivitySleep screen = Robolectric.buildActivity(ActivitySleep.class, open).setup().get();
        SleepFragment sleep = (SleepFragment) screen.getSupportFragmentManager().findFragmentById(R.id.frame);
        // 23:00 to 07:00 crosses midnight: 1 h before it plus 7 h after gives "8 hr 0 min".
        pick(sleep.bedtimeText, 23, 0);
        pick(sleep.wakeupText, 7, 0);
        assertEquals("8 hr 0 min", sleep.timeText.getText().toString());
        assertEquals(screen.getString(R.string.this_schedule), sleep.statusText.getText().toString());
        // every day is on by default: keep Monday to Wednesday only
        for (int i : new int[]{0, 4, 5, 6}) sleep.dayView.dayViews[i].performClick();
        screen.findViewById(R.id.im_ena).performClick();
        screen.findViewById(R.id.tv_done).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        // Robolectric delivers no activity result by itself, so ActivitySleep's code and intent
        // are handed to MainActivity as the system would.
        shadowOf(main).receiveResult(open, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();

        Alarm saved = AlarmStorage.loadSleepSettings(main);
        ArrayList<Integer> days = new ArrayList<>(saved.repeatDays);
        Collections.sort(days);
        // Calendar numbers Sunday 1, so Monday to Wednesday are 2, 3 and 4. Sorting removes any
        // dependence on the stored order.
        assertEquals(Arrays.asList(2, 3, 4), days);
        assertTrue(saved.enabled);
        // The stored bedtime is read from duration and the wake-up from triggerTime. Both are
        // compared as minutes of the day in the default zone.
        assertEquals(23 * 60, minuteOfDay(saved.duration));
        assertEquals(7 * 60, minuteOfDay(saved.triggerTime));

        // Measuring and laying out the list by hand binds its rows to the updated data before row
        // 0 is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1000);
        View row = list.getChildAt(0);
        assertEquals("07:00", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(main.getString(R.string.sleep) + " 23:00", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        Map<Integer, Long> byId = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            // Alarms are keyed by PendingIntent request code, with trigger times cut to whole
            // minutes so stray seconds don't matter.
            byId.put(shadowOf(a.operation).getRequestCode(), a.triggerAtTime / 60000);
        }
        // Code -1 holds the wake-up at the next 07:00 on Monday to Wednesday. Code -2 holds the
        // bedtime at the next 23:00 on any day, not only the chosen ones.
        assertEquals(Long.valueOf(next(7, 2, 3, 4) / 60000), byId.get(-1));
        assertEquals(Long.valueOf(next(23, 1, 2, 3, 4, 5, 6, 7) / 60000), byId.get(-2));

        // Switched off again and Done: neither alarm is left.
        list.getChildAt(0).performClick();
        // The row now opens the stored, enabled schedule, so one im_ena click turns it off.
        open = shadowOf(main).getNextStartedActivityForResult().intent;
        screen = Robolectric.buildActivity(ActivitySleep.class, open).setup().get();
        screen.findViewById(R.id.im_ena).performClick();
        screen.findViewById(R.id.tv_done).performClick();
        shadowOf(main).receiveResult(open, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertFalse(AlarmStorage.loadSleepSettings(main).enabled);
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void lengthStatusAndDialFollowTheTimesAndCancelDropsThem() {
        ActivitySleep screen = Robolectric.buildActivity(ActivitySleep.class).setup().get();
        SleepFragment sleep = (SleepFragment) screen.getSupportFragmentManager().findFragmentById(R.id.frame);
        String notMet = screen.getString(R.string.this_schedule_not);

        pick(sleep.bedtimeText, 22, 15);
        pick(sleep.wakeupText, 5, 50);
        assertEquals("22:15 05:50 7 hr 35 min " + notMet, shown(sleep));
        // An hour counts when its half past lies under the arc. 22:30, 23:30 and 00:30 through
        // 05:30 are covered. 21:30 falls before bedtime and 06:30 after wake-up.
        assertEquals("0 1 2 3 4 5 22 23", arcHours(sleep.squareView.content));

        pick(sleep.bedtimeText, 0, 30);
        pick(sleep.wakeupText, 9, 0);
        assertEquals("00:30 09:00 8 hr 30 min " + screen.getString(R.string.this_schedule), shown(sleep));
        assertEquals("0 1 2 3 4 5 6 7 8", arcHours(sleep.squareView.content));

        screen.findViewById(R.id.tv_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        // Cancel writes no "sleep" key, so getString falls back to the default given here.
        assertEquals("", screen.getSharedPreferences("preferences", 0).getString("sleep", ""));
    }

    /**
     * Pressing the dialog's positive button runs the fragment's own time listener. Idling then
     * lets the texts and dial update.
     */
    static void pick(TextView time, int hour, int minute) {
        time.performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String shown(SleepFragment s) {
        return s.bedtimeText.getText() + " " + s.wakeupText.getText() + " " + s.timeText.getText() + " " + s.statusText.getText();
    }

    static int minuteOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }

    /** The next time after now at the given hour on one of the given days of the week. */
    static long next(int hour, Integer... days) {
        // Starts today at the given hour and steps one day at a time until the time is after now
        // and its weekday is in days. For example, on a Tuesday at 08:00, next(7, 2, 3, 4) skips
        // Tuesday 07:00 as past and returns Wednesday 07:00.
        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        while (c.getTimeInMillis() <= now || !Arrays.asList(days).contains(c.get(Calendar.DAY_OF_WEEK))) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return c.getTimeInMillis();
    }

    /** The hours whose half past lies under the dial's sleep arc, on its 24-hour ring. */
    static String arcHours(ClockDial dial) {
        double size = Math.min(dial.getWidth(), dial.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(dial.getWidth(), dial.getHeight(), Bitmap.Config.ARGB_8888);
        dial.draw(new Canvas(bitmap));
        StringBuilder hours = new StringBuilder();
        for (int hour = 0; hour < 24; hour++) {
            // Each hour spans 15 degrees. Adding 7.5 aims at half past, and subtracting 90 puts
            // hour 0 at the top, since screen y grows downward.
            double angle = Math.toRadians(hour * 15 + 7.5 - 90);
            // The radius is 0.4 of the size, e.g. 160 px on a 400 px dial.
            double radius = size / 2 - size / 10;
            // Only an exact match with this opaque colour counts, so blended edge pixels are not
            // counted.
            if (bitmap.getPixel((int) Math.round(size / 2 + radius * Math.cos(angle)),
                    (int) Math.round(size / 2 + radius * Math.sin(angle))) == 0xFFFF9F0A) {
                // Hours are appended in ascending order, so an arc crossing midnight reads "0 1
                // ... 22 23".
                hours.append(hours.length() > 0 ? " " : "").append(hour);
            }
        }
        return hours.toString();
    }
}
