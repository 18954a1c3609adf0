/*
 * Checks the bottom bar, a ViewMode. With no saved page, the Stopwatch fragment fills R.id.frame
 * and its label takes the c_selected colour. Tapping the World icon swaps in WorldFragment,
 * highlights its label and stores page 1 under "page" in the "preferences" file. A second activity
 * built in the same test reads that value and opens on World.
 */
package com.dornerio.clockios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dornerio.clockios.custom.ViewMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.alarm.ui.StopwatchFragment;
import app.alarm.ui.WorldFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabShowsItsPageAndTheNextStartOpensThere() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets posted work from setup, such as a pending fragment transaction, run before the
        // frame is checked.
        ShadowLooper.idleMainLooper();
        ViewMode bar = activity.findViewById(R.id.view_bottom);
        int selected = activity.getResources().getColor(R.color.c_selected);
        // No saved page: Stopwatch, with its tab highlighted.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof StopwatchFragment);
        assertEquals(selected, bar.labelStopwatch.getCurrentTextColor());

        bar.iconWorld.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof WorldFragment);
        assertEquals(selected, bar.labelWorld.getCurrentTextColor());
        // The default of 0 is the Stopwatch page, so reading 1 shows the tap really wrote World.
        assertEquals(1, activity.getSharedPreferences("preferences", Context.MODE_PRIVATE).getInt("page", 0));

        // Preferences written earlier in this test are still present, so this fresh activity
        // starts from the saved page.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof WorldFragment);
    }
}
