/*
 * Drives MainActivity's back button through its rating prompt and interstitial ad. The first press
 * shows an AlertDialog. Accepting it opens the store page and keeps the app open, and from then on
 * a press shows a loaded ad once or finishes the activity when none is ready. Declining finishes
 * the activity, starts nothing and leaves the rate_app preference false.
 */
package com.dornerio.clockios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.dornerio.admob.InterstitialAd;
import com.dornerio.admob.MasterApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.core.clock.RateDialog;

@RunWith(RobolectricTestRunner.class)
public class BackPressTest {

    @Test
    public void backAsksForRatingThenShowsALoadedAdOrLeaves() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With nothing rated yet, this press brings up the dialog that answer reads.
        main.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.dornerio.clockios", market.getDataString());
        assertFalse(main.isFinishing());

        // rated: a loaded ad is shown over the app instead of the prompt
        InterstitialAd ad = ((MasterApplication) main.getApplication()).adManager.interstitial;
        // show clears the loaded flag, so only the next press finds this ad and the press after it
        // finds none.
        ad.markLoaded();
        main.onBackPressed();
        assertSame(main, ad.shownOver);
        // The latest dialog is still the earlier prompt. A new prompt would be the latest and
        // would be showing.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(main.isFinishing());

        // rated and no ad ready: back leaves the app
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void decliningThePromptLeavesWithoutRating() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
        // The flag is read through a new RateDialog's prefs. False means declining stored no
        // rating.
        assertFalse(new RateDialog(main, new RateDialog.Listener() {
        }).prefs.getBoolean("rate_app", false));
    }

    static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // This fails at once if the press showed no dialog.
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        // Runs work that the click posted, such as dismissing the dialog or finishing the
        // activity, before the caller asserts.
        ShadowLooper.idleMainLooper();
    }
}
