/*
 * Shows SleepFragment in the frame layout as its first screen, clearing any back stack.
 */
package com.dornerio.clockios;

import android.os.Bundle;

import app.alarm.ui.SleepFragment;

/**
 * Edits the sleep schedule.
 */
public class ActivitySleep extends FrameActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        // Skipped after recreation, when the fragment manager restores the fragment itself; adding
        // it again would stack a second copy.
        if (savedInstanceState == null) {
            replaceFragment(new SleepFragment(), false);
        }
    }
}
