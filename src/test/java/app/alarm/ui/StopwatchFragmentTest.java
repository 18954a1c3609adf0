/*
 * Drives MainActivity's stopwatch page through tv_start (Start/Pause) and tv_reset (Lap/Reset),
 * while only the test moves the clock. Each step advances ShadowSystemClock and idles the main
 * looper, so the fragment sees exactly the given elapsed time. The lap list is checked for rows
 * and colours: shortest green, longest red, the rest white.
 */
package app.alarm.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornerio.clockios.MainActivity;
import com.dornerio.clockios.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
// The fragment reads System.currentTimeMillis(); instrumenting its package puts that on the looper's clock.
@Config(instrumentedPackages = "app.alarm.ui")
public class StopwatchFragmentTest {
    static final int GREEN = Color.parseColor("#67CE67"), RED = Color.parseColor("#EB5545");
    MainActivity activity;

    @Before
    public void open() {
        // A stored "page" of 3 makes MainActivity open on the stopwatch page.
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE)
                .edit().putInt("page", 3).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Frames would move the clock on by themselves; here only the test moves it.
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    void run(long ms) {
        // The clock moves first and posted updates run after, so the shown time already counts the
        // added ms.
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
        ShadowLooper.idleMainLooper();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Row i of the shown lap list: its title, time and colour. */
    void assertRow(int i, String title, String time, int color) {
        RecyclerView list = activity.findViewById(R.id.rv_stopwatch);
        // findViewByPosition only finds rows that are laid out, so row i must be on screen.
        View row = list.getLayoutManager().findViewByPosition(i);
        TextView titleText = row.findViewById(R.id.tv_title), timeText = row.findViewById(R.id.tv_time);
        assertEquals(title + " " + time, titleText.getText() + " " + timeText.getText());
        assertEquals(color, titleText.getCurrentTextColor());
        assertEquals(color, timeText.getCurrentTextColor());
    }

    @Test
    public void startLapPauseResumeTabAwayAndReset() {
        click(R.id.tv_start);
        assertEquals("Lap", text(R.id.tv_reset));
        assertEquals("Pause", text(R.id.tv_start));
        run(1000);
        assertEquals("00:01.00", text(R.id.tv_time));
        // While running, tv_reset records laps. Laps of 1 s, 3 s and 2 s make lap 1 shortest, lap
        // 2 longest and lap 3 neither.
        click(R.id.tv_reset);
        run(3000);
        click(R.id.tv_reset);
        run(2000);
        click(R.id.tv_reset);
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv_stopwatch)).getAdapter().getItemCount());
        assertRow(0, "Lap 1", "00:01.00", GREEN);
        assertRow(1, "Lap 2", "00:03.00", RED);
        assertRow(2, "Lap 3", "00:02.00", Color.WHITE);

        // 500 ms go to lap 4 before Pause. The 5 paused seconds don't count, so the total stays 1
        // + 3 + 2 + 0.5 = 6.5 s.
        run(500);
        click(R.id.tv_start);
        assertEquals("Reset", text(R.id.tv_reset));
        assertEquals("Start", text(R.id.tv_start));
        run(5000);
        assertEquals("00:06.50", text(R.id.tv_time));
        click(R.id.tv_start);
        // Past an hour the format gains an hour field: 6.5 s plus 1 h 0.25 s shows as 01:00:06.75.
        run(3_600_000 + 250);
        assertEquals("01:00:06.75", text(R.id.tv_time));

        click(5);  // Timer tab (ViewMode label ids)
        click(4);  // Stopwatch tab
        run(250);
        // Time kept running while the tab was away: 250 ms more reaches 07.00, and all three laps
        // survive.
        assertEquals("01:00:07.00", text(R.id.tv_time));
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv_stopwatch)).getAdapter().getItemCount());
        click(R.id.tv_reset);
        // The 4th lap ran 500 ms before the pause and 1 h 500 ms after it, and is now the longest.
        assertRow(3, "Lap 4", "01:00:01.00", RED);
        assertRow(1, "Lap 2", "00:03.00", Color.WHITE);

        // Pausing turns tv_reset into Reset, which clears the time and the laps.
        click(R.id.tv_start);
        click(R.id.tv_reset);
        assertEquals("00:00.00", text(R.id.tv_time));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_stopwatch)).getAdapter().getItemCount());
        assertEquals("Start", text(R.id.tv_start));
        assertEquals("Lap", text(R.id.tv_reset));
    }

    @Test
    public void lapMarksFollowTheShortestAndLongest() {
        click(R.id.tv_start);
        run(2000);
        click(R.id.tv_reset);
        // A single lap is only the shortest.
        assertRow(0, "Lap 1", "00:02.00", GREEN);
        run(2500);
        // With two laps, 2 s is the shortest and 2.5 s the longest.
        click(R.id.tv_reset);
        assertRow(0, "Lap 1", "00:02.00", GREEN);
        assertRow(1, "Lap 2", "00:02.50", RED);
        run(1000);
        // A 1 s lap takes green from lap 1, which turns white, while lap 2 stays longest.
        click(R.id.tv_reset);
        assertRow(0, "Lap 1", "00:02.00", Color.WHITE);
        assertRow(1, "Lap 2", "00:02.50", RED);
        assertRow(2, "Lap 3", "00:01.00", GREEN);
    }
}
