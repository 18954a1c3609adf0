package com.dornerio.clockios;

import android.os.Bundle;

import java.util.ArrayList;

import app.alarm.ui.AddAlarmFragment;
import app.model.Alarm;

/**
 * Adds or edits one alarm. The alarm to edit comes in the "data" extra; without it a new alarm is
 * made. Its fragments edit this alarm in place.
 */
public class ActivityAddAlarm extends FrameActivity {
    public Alarm alarm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        alarm = (Alarm) getIntent().getSerializableExtra("data");
        if (alarm == null) {
            // A new alarm gets id -1, no repeat days and the current time.
            alarm = new Alarm(-1, true, true, getString(R.string.alarm), "", new ArrayList<Integer>(), System.currentTimeMillis(), -1);
        }
        // Only on first creation; after recreation the restored fragment is kept, not stacked with
        // a second.
        if (savedInstanceState == null) {
            replaceFragment(new AddAlarmFragment(), false);
        }
    }
}
