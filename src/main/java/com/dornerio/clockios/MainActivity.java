/*
 * Hosts the four clock screens and the bottom tab bar. onCreate registers itself as ViewMode's
 * listener, restores the saved page through showPage and starts loading ads. ViewMode then calls
 * back into showPage whenever a different tab is tapped. The page field holds the last index
 * passed to showPage. Back presses go to the rate dialog until the "rate_app" preference is set,
 * and after that to an interstitial ad or AdFallback.
 */
package com.dornerio.clockios;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dornerio.admob.MasterApplication;
import com.dornerio.clockios.custom.ViewMode;

import app.common.store.prefs.AlarmStorage;
import app.core.ads.AdsHelper;
import app.core.clock.RateDialog;
import app.alarm.ui.AlarmListFragment;
import app.alarm.ui.StopwatchFragment;
import app.alarm.ui.TimerFragment;
import app.alarm.ui.WorldFragment;
import app.storage.StopwatchState;

public class MainActivity extends FrameActivity implements ViewMode.ModeListener {
    public int page;
    public static final String TAG = MainActivity.class.getName();
    public StopwatchState stopwatchState;

    @Override
    public void onBackPressed() {
        Log.d(TAG, "appdev >> onBackPressed");
        final RateDialog rateDialog = new RateDialog(this, new RateDialog.Listener() {
        });
        if (rateDialog.prefs.getBoolean("rate_app", false)) {
            AdsHelper.init((MasterApplication) getApplication());
            if (AdsHelper.manager.interstitial.isLoaded()) {
                AdsHelper.init((MasterApplication) getApplication());
                AdsHelper.showInterstitial();
            } else {
                // When no interstitial is loaded, AdFallback.run takes the back press instead.
                AdFallback.run();
            }
        } else {
            rateDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        FirebaseAnalytics.getInstance(this);
        ViewMode viewMode = findViewById(R.id.view_bottom);
        viewMode.setBottomMode(this);

        // Restores the stored page; a stored value outside 1 to 4 shows no fragment.
        showPage(AlarmStorage.getPage(this));
        stopwatchState = new StopwatchState();
        AdsHelper.init((MasterApplication) getApplication());
        AdsHelper.manager.loadAds();
    }

    public void showPage(int index) {
        page = index;
        // Indices outside 1 to 4 leave fragment null, so nothing is replaced, but page still
        // records the index.
        Fragment fragment = null;
        if (index == 1) {
            // World
            fragment = new WorldFragment();
        } else if (index == 2) {
            // Alarm
            fragment = new AlarmListFragment();
        } else if (index == 3) {
            // Stopwatch
            fragment = new StopwatchFragment();
        } else if (index == 4) {
            // Timer
            fragment = new TimerFragment();
        }
        if (fragment != null) {
            replaceFragment(fragment, false);
        }
    }
}
