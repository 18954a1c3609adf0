/*
 * Drives MainActivity's timer page. The pickers set a length, Start hands off to ServiceTimer,
 * Pause stops it, and the sound list picks a ringtone and vibration. Time moves only as the test
 * idles the main looper forward. After each step the ring, labels and end time are checked against
 * AlarmStorage.loadTimer. The final run lets the timer finish and expects a notification and a
 * stored timer back at full length, not running.
 */
package app.alarm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornerio.clockios.MainActivity;
import com.dornerio.clockios.R;
import com.dornerio.clockios.service.ServiceTimer;
import com.shawnlin.numberpicker.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import app.common.store.prefs.AlarmStorage;
import app.model.Timer;

@RunWith(RobolectricTestRunner.class)
// The end time is read from System.currentTimeMillis(); instrumenting the package puts it on the looper's clock.
@Config(instrumentedPackages = "app.alarm.ui")
public class TimerFragmentTest {
    Application app = RuntimeEnvironment.getApplication();
    MainActivity activity;

    @Before
    public void open() {
        // One ringtone in the internal audio table gives the sound list a row 0 whose title,
        // "Chime", can be asserted.
        ContentValues sound = new ContentValues();
        sound.put(MediaStore.Audio.Media.TITLE, "Chime");
        sound.put(MediaStore.Audio.Media.TITLE_KEY, "chime");
        sound.put(MediaStore.Audio.Media.IS_RINGTONE, 1);
        sound.put(MediaStore.Audio.Media.MIME_TYPE, "audio/ogg");
        app.getContentResolver().insert(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, sound);
        // A stored "page" of 4 opens MainActivity on the timer page.
        app.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putInt("page", 4).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    void run(int seconds) {
        // idleFor moves the looper's clock forward and runs every task that falls due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** What a turned picker does: takes the value, tells its listener. */
    void turn(NumberPicker picker, int value) {
        int old = picker.getValue();
        picker.setValue(value);
        // setValue alone doesn't reach the fragment here, so its listener is called by hand with
        // the old and new values.
        timer().onValueChange(picker, old, value);
    }

    TimerFragment timer() {
        return (TimerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** Runs the service that Start asked for, as the system would. */
    ServiceController<ServiceTimer> startedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(ServiceTimer.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records startService, so the service is built from the intent and taken
        // through create and onStartCommand.
        return Robolectric.buildService(ServiceTimer.class, intent).create().startCommand(0, 1);
    }

    /** The ring with the remaining time and Start/Pause; while running, also the time it will end. */
    void assertShown(String remaining, String startLabel) {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clock_view).getVisibility());
        assertEquals(remaining, text(R.id.tv_time_run));
        assertEquals(startLabel, text(R.id.tv_start));
        if (startLabel.equals("Pause")) {
            // The expected end time is now plus the stored durationMillis taken as seconds,
            // formatted as HH:mm in the default zone.
            assertEquals(new SimpleDateFormat("HH:mm").format(new Date(ShadowSystem.currentTimeMillis()
                    + AlarmStorage.loadTimer(app).durationMillis * 1000)), text(R.id.tv_time));
        }
    }

    @Test
    public void setStartPauseSoundAndRunToTheEnd() {
        turn(timer().hourPicker, 2);
        turn(timer().minutePicker, 5);
        click(4);  // Stopwatch tab (ViewMode label ids)
        click(5);  // Timer tab: the pickers come back as set (2 h, as the wheel would wrap 1 h 62 min to 2)
        assertEquals(2, timer().hourPicker.getValue());
        assertEquals(5, timer().minutePicker.getValue());
        turn(timer().hourPicker, 0);
        turn(timer().minutePicker, 1);
        turn(timer().secondPicker, 5);
        // The 0 h 1 min 5 s on the pickers is kept as 65 in startMillis.
        assertEquals(65, AlarmStorage.loadTimer(app).startMillis);

        // Starts 53 s into a minute: 3 s later the end time is in the next minute only when it
        // counts what remains (62 s), not the full length (65 s).
        ShadowSystemClock.advanceBy(Duration.ofMillis(60_000 + 53_000 - ShadowSystem.currentTimeMillis() % 60_000));

        click(R.id.tv_start);
        ServiceController<ServiceTimer> service = startedService();
        // At 56 s into the minute, 62 s remain, so the end falls at 58 s into the next minute. The
        // full 65 s would reach the minute after that.
        run(3);
        assertShown("01:02", "Pause");

        // Pause asks for the service to stop. The test checks that request, then destroys the
        // controller itself.
        click(R.id.tv_start);
        assertNotNull(shadowOf(app).getNextStoppedService());
        service.destroy();
        run(5);
        assertShown("01:02", "Start");

        click(R.id.rl_sound);
        // This click leaves vibration off, as asserted later. Row 0 is the inserted Chime.
        click(R.id.ic_ena_vib);
        RecyclerView sounds = activity.findViewById(R.id.rv_sound);
        sounds.getLayoutManager().findViewByPosition(0).performClick();
        // Cancel closes the list, yet the sound and vibration picked before it are kept.
        click(R.id.tv_cancel);
        assertShown("01:02", "Start");
        click(4);  // Stopwatch tab (ViewMode label ids)
        click(5);  // Timer tab
        assertShown("01:02", "Start");
        assertEquals("Chime", text(R.id.tv_name_sound));
        assertFalse(AlarmStorage.loadTimer(app).vibrate);
        // The chosen sound is stored in label as an internal MediaStore audio URI.
        assertTrue(AlarmStorage.loadTimer(app).label.startsWith("content://media/internal/audio/media/"));

        click(R.id.tv_start);
        startedService();
        run(30);
        // The restart resumes from 62 s, so 32 s remain after 30 s.
        assertShown("00:32", "Pause");
        run(32);
        // 32 more seconds reach zero. A notification with this id is posted, and the stored timer
        // returns to 65 s, stopped, with the pickers shown again.
        assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1235642));
        Timer stored = AlarmStorage.loadTimer(app);
        assertEquals(65, stored.durationMillis);
        assertFalse(stored.running);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_number).getVisibility());
    }
}
