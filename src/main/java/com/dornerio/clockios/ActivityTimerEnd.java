package com.dornerio.clockios;

import android.content.Intent;
import android.widget.TextView;

import com.dornerio.clockios.service.ServiceTimer;

import app.common.store.prefs.AlarmStorage;
import app.model.Timer;

/**
 * Shown when the timer ends: rings the timer's sound and vibrates when it is set to, until Off,
 * or Snooze, which runs the timer again.
 */
public class ActivityTimerEnd extends ActivityAlarmRing {

    @Override
    public void ring() {
        ((TextView) findViewById(R.id.tv_time)).setText(R.string.timer);
        Timer timer = AlarmStorage.loadTimer(this);
        // The timer's label holds its sound; empty plays the default alarm sound, always at full
        // volume.
        mediaPlayer = play(this, timer.label, 1f);
        if (timer.vibrate) vibrator = vibrate(this);
    }

    @Override
    public void snooze() {
        // Snooze restarts the timer through ServiceTimer's "snooze" action, not ServiceSnooze.
        startService(new Intent(this, ServiceTimer.class).setAction("snooze"));
    }
}
