/*
 * Runs MainActivity's World tab. Cities are added through ActivityChooseCountry, whose result the
 * test passes back by hand. They are reordered by dragging a handle in the DragSortListView and
 * deleted in edit mode. Each step is checked on screen, where each row shows the city with its
 * zone's current time. It is also checked in the "arr_ct" preference, a Gson list of SoundOption
 * whose title is the city and whose uri is the zone id. A fresh MainActivity must show the kept
 * list, and picking a listed city again must change nothing.
 */
package app.alarm.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dornerio.clockios.ActivityChooseCountry;
import com.dornerio.clockios.MainActivity;
import com.dornerio.clockios.R;
import com.google.gson.Gson;
import com.mobeta.android.dslv.DragSortListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.model.SoundOption;
import app.storage.SoundOptionListToken;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorldFragmentTest {

    /** Opens the World tab of a fresh MainActivity. */
    private MainActivity openWorld() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(1).performClick(); // the bottom bar's World label
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** "+", then a tap on the city's row in the chooser, whose result goes back to the activity. */
    private void pick(MainActivity activity, String title) {
        activity.findViewById(R.id.im_add).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each pick reads its
        // own.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityChooseCountry.class.getName(), started.getComponent().getClassName());
        ActivityChooseCountry chooser = Robolectric.buildActivity(ActivityChooseCountry.class, started).setup().get();
        ListView lv = chooser.findViewById(R.id.lv);
        int position = -1;
        // Scans every row and keeps the last exact title match. If none matches, position stays
        // -1.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (title.equals(lv.getAdapter().getItem(i))) position = i;
        }
        // With a null view, performItemClick still calls the list's item listener with this
        // position and id.
        lv.performItemClick(null, position, position);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // The chooser's result is delivered with the intent that started it, as the system would
        // once the chooser finishes.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Asserts the rows show these cities ("title", "zone", ...) with their zone's time on the host's clock. */
    private void assertShown(MainActivity activity, String... cities) {
        ListView list = activity.findViewById(R.id.rv_world);
        List<String> rows = new ArrayList<>();
        // Only rows laid out as children are read, which covers both cities used here.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tv_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_time)).getText());
        }
        assertEquals(expected(cities), rows);
    }

    private List<String> expected(String... cities) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < cities.length; i += 2) {
            // A US locale keeps the digits independent of the host, and each city gets its own
            // formatter set to its zone.
            SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone(cities[i + 1]));
            rows.add(cities[i] + " " + format.format(new Date(ShadowSystem.currentTimeMillis())));
        }
        return rows;
    }

    private List<String> stored(MainActivity activity) {
        // SoundOptionListToken supplies the generic list type Gson needs to rebuild
        // ArrayList<SoundOption>.
        String json = activity.getSharedPreferences("preferences", 0).getString("arr_ct", "");
        List<String> zones = new ArrayList<>();
        for (SoundOption city : (ArrayList<SoundOption>) new Gson().fromJson(json, new SoundOptionListToken().getType())) {
            zones.add(city.title + " " + city.uri);
        }
        return zones;
    }

    private void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, with no meta state. Recycle returns the event to
        // the pool after dispatch.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void addShowReorderDeleteAndKeepCities() {
        MainActivity activity = openWorld();
        pick(activity, "Tokyo");
        pick(activity, "New York");
        assertShown(activity, "Tokyo", "Asia/Tokyo", "New York", "America/New_York");

        // Edit: delete controls show and "+" hides
        TextView edit = activity.findViewById(R.id.tv_edit);
        edit.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Done", edit.getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.im_add).getVisibility());
        DragSortListView list = activity.findViewById(R.id.rv_world);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_delete).getVisibility());

        // drag the first row by its handle below the second, as a finger on the screen would
        View first = list.getChildAt(0), handle = first.findViewById(R.id.drag_handle);
        int[] at = new int[2];
        // The handle's centre in window coordinates is where the finger lands. Events go to the
        // decor view so they route down to the list like real touches.
        handle.getLocationInWindow(at);
        float x = at[0] + handle.getWidth() / 2f, y = at[1] + handle.getHeight() / 2f;
        View screen = activity.getWindow().getDecorView();
        touch(screen, MotionEvent.ACTION_DOWN, x, y);
        // Ten moves of 0.2 row heights carry the finger two rows down, and the up event releases
        // it there.
        for (int i = 1; i <= 10; i++) touch(screen, MotionEvent.ACTION_MOVE, x, y + first.getHeight() * 0.2f * i);
        touch(screen, MotionEvent.ACTION_UP, x, y + first.getHeight() * 2f);
        ShadowSystemClock.advanceBy(1, TimeUnit.SECONDS); // past the drop animation, whose steps repost themselves
        ShadowLooper.idleMainLooper();
        assertShown(activity, "New York", "America/New_York", "Tokyo", "Asia/Tokyo");
        // The new order is stored as soon as the drop settles, before Done is pressed.
        assertEquals(List.of("New York America/New_York", "Tokyo Asia/Tokyo"), stored(activity));

        // Row 0 is now New York, so deleting it leaves Tokyo.
        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        ShadowLooper.idleMainLooper();
        edit.performClick(); // Done
        assertEquals("Edit", edit.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.im_add).getVisibility());
        assertEquals(List.of("Tokyo Asia/Tokyo"), stored(activity));

        // made again: the kept list is what shows
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A second activity reads the stored list when created, so it shows Tokyo alone.
        ShadowLooper.idleMainLooper();
        assertShown(again, "Tokyo", "Asia/Tokyo");
    }

    @Test
    public void cityAlreadyListedIsNotAddedTwice() {
        MainActivity activity = openWorld();
        pick(activity, "Tokyo");
        // The repeat pick still returns RESULT_OK (checked in pick), yet neither the rows nor the
        // stored list gain a second Tokyo.
        pick(activity, "Tokyo");
        assertShown(activity, "Tokyo", "Asia/Tokyo");
        assertEquals(List.of("Tokyo Asia/Tokyo"), stored(activity));
    }
}
