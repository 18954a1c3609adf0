package com.dornerio.clockios;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dornerio.clockios.service.ServiceTimer;

import app.common.store.prefs.AlarmStorage;
import app.model.Timer;

/**
 * Shown when the timer ends: rings the timer's sound and vibrates when it is set to, until Off,
 * or Snooze, which runs the timer again.
 */
public class ActivityTimerEnd extends AppCompatActivity implements View.OnClickListener {
    public MediaPlayer mediaPlayer;
    public Vibrator vibrator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring);
        ((TextView) findViewById(R.id.tv_time)).setText(R.string.timer);
        findViewById(R.id.tv_off).setOnClickListener(this);
        findViewById(R.id.tv_snooze).setOnClickListener(this);
        Timer timer = AlarmStorage.loadTimer(this);
        mediaPlayer = ActivityAlarmRing.play(this, timer.label, 1f);
        if (timer.vibrate) vibrator = ActivityAlarmRing.vibrate(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_snooze) {
            startService(new Intent(this, ServiceTimer.class).setAction("snooze"));
        }
        finish();
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) mediaPlayer.release();
        if (vibrator != null) vibrator.cancel();
        super.onDestroy();
    }
}
