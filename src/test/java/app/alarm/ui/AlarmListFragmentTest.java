/*
 * Drives the alarm tab end to end under Robolectric. It adds two alarms through ActivityAddAlarm,
 * edits one, switches one off and on, and deletes both. After the steps it checks the rows on
 * screen, the alarms stored in preferences and the alarms held by the shadow AlarmManager. A fake
 * media provider supplies a single ringtone so the sound screen has a row to tap. Each add or edit
 * screen is built by hand from the intent the list asked to start, and its result is handed back
 * to the main activity through receiveResult.
 */
package app.alarm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dornerio.clockios.*;
import com.dornerio.clockios.custom.ViewMode;
import com.shawnlin.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Calendar;

import app.common.store.prefs.AlarmStorage;
import app.model.Alarm;

@RunWith(RobolectricTestRunner.class)
public class AlarmListFragmentTest {
    /** The phone's ringtones: "Bell", id 5. */
    public static class Media extends ContentProvider {
        public Cursor query(Uri uri, String[] cols, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(cols);
            if (uri.toString().contains("internal")) cursor.addRow(new Object[]{5, "Bell", "Bell", "bell"});
            return cursor;
        }
        public boolean onCreate() { return true; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    MainActivity main;
    AlarmListFragment list;
    Intent request;

    @Test
    public void addEditSwitchAndDeleteAlarms() {
        // Registered under the "media" authority before the activity starts, so every ringtone
        // query reaches this fake provider.
        Robolectric.setupContentProvider(Media.class, "media");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewMode tabs = main.findViewById(R.id.view_bottom);
        tabs.labelAlarm.performClick();
        ShadowLooper.idleMainLooper();
        // The first fragment is taken to be the alarm list once the tab switch has run.
        list = (AlarmListFragment) main.getSupportFragmentManager().getFragments().get(0);

        ActivityAddAlarm add = open(list.getView().findViewById(R.id.im_add));
        pick(((AddAlarmFragment) screen(add)).hourPicker, 7);
        pick(((AddAlarmFragment) screen(add)).minutePicker, 30);
        click(screen(add), R.id.rl_repeat);
        // rl_8 is tapped twice, so it ends as it began; the assertions later expect days 2 to 6,
        // shown as "Weekdays".
        for (int id : new int[]{R.id.rl_2, R.id.rl_3, R.id.rl_8, R.id.rl_4, R.id.rl_5, R.id.rl_6, R.id.rl_8}) click(screen(add), id);
        // The repeat screen is left here, yet the day picks stay, as the later "Weekdays" label
        // shows.
        click(screen(add), R.id.tv_cancel);
        click(screen(add), R.id.rl_title);
        ((AlarmTitleFragment) screen(add)).titleEdit.setText("Work");
        // Back leaves the title screen with "Work" kept as the label.
        add.onBackPressed();
        click(screen(add), R.id.rl_sound);
        SoundFragment sound = screen(add);
        // Row 0 is "Bell", the only ringtone the fake provider returns.
        row(sound.getView().findViewById(R.id.rv_sound), 0).performClick();
        click(sound, R.id.ic_ena_vib);
        click(sound, R.id.tv_cancel);
        click(screen(add), R.id.ic_ena_snooze);
        close(add, R.id.tv_save);

        add = open(list.getView().findViewById(R.id.im_add));
        pick(((AddAlarmFragment) screen(add)).hourPicker, 6);
        pick(((AddAlarmFragment) screen(add)).minutePicker, 15);
        click(screen(add), R.id.rl_title);
        AlarmTitleFragment title = screen(add);
        // The text is typed, cleared and then cancelled, so this alarm keeps the default label
        // "Alarm" seen in the rows.
        title.titleEdit.setText("Nap");
        title.clearButton.performClick();
        click(title, R.id.tv_cancel);
        close(add, R.id.tv_save);

        // Work was saved first and got id 1; its vibrate and active flags are false after the two
        // toggles on the add screens.
        Alarm work = AlarmStorage.loadAlarms(main).get(0);
        assertEquals(Arrays.asList(1, false, false, "content://media/internal/audio/media/5"),
                Arrays.asList(work.id, work.vibrate, work.active, work.ringtone));
        // Reopened, the tab lists them by time of day, after the sleep alarm
        tabs.labelStopwatch.performClick();
        tabs.labelAlarm.performClick();
        ShadowLooper.idleMainLooper();
        list = (AlarmListFragment) main.getSupportFragmentManager().getFragments().get(0);
        // The rows are sorted by time of day, so 06:15 comes before 07:30 although it was added
        // later; the sleep row stays first.
        assertEquals("06:00 Bedtime 22:00|06:15 Alarm, Never|07:30 Work, Weekdays|", rows());
        // The alarm ids double as request codes. Alarm 2 has no repeat days, so it matches any
        // day; Work uses Calendar days 2 to 6, Monday to Friday.
        assertEquals(next(6, 15, 0) + " " + next(7, 30, 2, 3, 4, 5, 6), scheduled(2) + " " + scheduled(1));

        // Edit: Cancel changes nothing, Save replaces
        list.editButton.performClick();
        add = open(row(rv(), 1));
        // Cancel drops this 50-minute change, so only the saved 45 shows afterwards.
        pick(((AddAlarmFragment) screen(add)).minutePicker, 50);
        close(add, R.id.tv_cancel);
        add = open(row(rv(), 1));
        pick(((AddAlarmFragment) screen(add)).minutePicker, 45);
        close(add, R.id.tv_save);
        // Editing is turned off again because switches are hidden while editing.
        list.editButton.performClick();
        assertEquals("06:00 Bedtime 22:00|06:45 Alarm, Never|07:30 Work, Weekdays|", rows());
        assertEquals(next(6, 45, 0), scheduled(2));

        // Row 2 is Work; switching it off leaves nothing scheduled (-1) and stores false, and
        // switching it on schedules it again.
        row(rv(), 2).findViewById(R.id.im_ena).performClick();
        assertEquals("-1 2 Alarm true|1 Work false|", scheduled(1) + " " + stored());
        row(rv(), 2).findViewById(R.id.im_ena).performClick();
        assertEquals(next(7, 30, 2, 3, 4, 5, 6) + " 2 Alarm true|1 Work true|", scheduled(1) + " " + stored());

        // Delete from the edit screen, then from the row
        list.editButton.performClick();
        // Opens Work's edit screen and deletes it from there.
        close(open(row(rv(), 2)), R.id.rl_delete);
        assertEquals("06:00 Bedtime 22:00|06:45 Alarm, Never|", rows());
        assertEquals("-1 2 Alarm true|", scheduled(1) + " " + stored());
        row(rv(), 1).findViewById(R.id.tv_delete).performClick();
        assertEquals("06:00 Bedtime 22:00|", rows());
        // With both ordinary alarms deleted, alarm 2 is no longer scheduled and nothing is stored,
        // leaving just "-1 ".
        assertEquals("-1 ", scheduled(2) + " " + stored());
    }

    /** Turns the wheel as a finger does. */
    static void pick(NumberPicker picker, int value) {
        // Each 7-pixel scroll moves the wheel a little. The cap of 5000 steps stops the loop if
        // the value is never reached, and the later asserts then fail.
        for (int i = 0; i < 5000 && picker.getValue() != value; i++) picker.scrollBy(0, 7);
    }

    static void click(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        // Idling runs queued fragment transactions, so the next screen can be found in the frame.
        ShadowLooper.idleMainLooper();
    }

    @SuppressWarnings("unchecked")
    static <T> T screen(ActivityAddAlarm add) {
        // The fragment now in the frame, cast to whatever type the caller expects; a mismatch
        // throws ClassCastException at the call site.
        return (T) add.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** Taps the view and opens the screen it asks for, its intent parcelled as the framework does. */
    ActivityAddAlarm open(View view) {
        view.performClick();
        request = shadowOf(main).getNextStartedActivityForResult().intent;
        Parcel parcel = Parcel.obtain();
        // Writing the intent to a parcel and reading it back gives the add screen its own
        // deserialized Alarm. Its edits therefore reach the list only through the result, as they
        // would with a real start.
        request.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Robolectric.buildActivity(ActivityAddAlarm.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
    }

    void close(ActivityAddAlarm add, int button) {
        click(screen(add), button);
        assertTrue(add.isFinishing());
        // The result goes back against the request recorded by open, so the list handles it as a
        // real result.
        shadowOf(main).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    RecyclerView rv() {
        return list.getView().findViewById(R.id.rv_alarm);
    }

    static View row(RecyclerView rv, int position) {
        // A fixed 480 by 3000 layout makes the RecyclerView lay out its rows, since
        // findViewByPosition returns null for a row that has not been laid out.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 3000);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    String rows() {
        String text = "";
        for (int i = 0; i < rv().getAdapter().getItemCount(); i++) {
            View row = row(rv(), i);
            text += ((TextView) row.findViewById(R.id.tv_time)).getText() + " " + ((TextView) row.findViewById(R.id.tv_title)).getText() + "|";
        }
        return text;
    }

    String stored() {
        String text = "";
        for (Alarm alarm : AlarmStorage.loadAlarms(main)) text += alarm.id + " " + alarm.label + " " + alarm.enabled + "|";
        return text;
    }

    /** The minute the alarm with this id is set for, or -1. */
    long scheduled(int id) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(main.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // Times are compared in whole minutes, which hides any difference in seconds.
            if (shadowOf(alarm.operation).getRequestCode() == id) return alarm.triggerAtTime / 60000;
        }
        return -1;
    }

    /** The first minute after now at this time on one of the days (0: any day). */
    static long next(int hour, int minute, Integer... days) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        // && binds tighter than ||, so the date moves forward while the time is not after now, or
        // while the day is not listed and the list is not {0}. For example, if it is Wednesday
        // 08:00, next(7, 30, 2, 3, 4, 5, 6) skips today's 07:30 and lands on Thursday.
        while (c.getTimeInMillis() <= System.currentTimeMillis() || !Arrays.asList(days).contains(c.get(Calendar.DAY_OF_WEEK)) && days[0] != 0) {
            c.add(Calendar.DATE, 1);
        }
        // Dividing by 60000 drops the milliseconds that Calendar kept from the current time.
        return c.getTimeInMillis() / 60000;
    }
}
