package com.dornerio.clockios;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dornerio.clockios.service.ServiceSnooze;

import app.model.Alarm;
import app.storage.AlarmUtils;

/**
 * Ring screen of an alarm ("data"): plays its sound at the stored volume and vibrates when the
 * alarm is active, until Stop or Snooze.
 */
public class ActivityAlarmRing extends AppCompatActivity implements View.OnClickListener {
    public Alarm alarm;
    public MediaPlayer mediaPlayer;
    public Vibrator vibrator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring);
        findViewById(R.id.tv_off).setOnClickListener(this);
        findViewById(R.id.tv_snooze).setOnClickListener(this);
        ring();
    }

    /**
     * Shows the alarm's label and starts its sound and vibration.
     */
    public void ring() {
        // The "data" extra must hold an Alarm; without it the next line throws.
        alarm = (Alarm) getIntent().getSerializableExtra("data");
        ((TextView) findViewById(R.id.tv_time)).setText(alarm.label);
        // The sleep alarms have no snooze.
        if (alarm.id < 0) findViewById(R.id.tv_snooze).setVisibility(View.GONE);
        int max = AlarmUtils.getMaxVolume(this);
        // Without a stored volume the maximum is used, a ratio of 1; stored 5 of max 10 plays at
        // 0.5. The float cast keeps values below max from dividing to 0.
        int volume = getSharedPreferences("preferences", Context.MODE_PRIVATE).getInt("volume", max);
        mediaPlayer = play(this, alarm.ringtone, (float) volume / max);
        if (alarm.active) vibrator = vibrate(this);
    }

    public void snooze() {
        startService(new Intent(this, ServiceSnooze.class).putExtra("data", alarm));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_snooze) {
            snooze();
        }
        // Both buttons close the screen; Snooze starts the snooze service first.
        finish();
    }

    @Override
    public void onDestroy() {
        // Sound and vibration stop however the screen closes; either may be null when it never
        // started.
        if (mediaPlayer != null) mediaPlayer.release();
        if (vibrator != null) vibrator.cancel();
        super.onDestroy();
    }

    /**
     * Plays the sound in a loop on the alarm stream; an empty sound is the default alarm sound.
     * Returns null when the sound cannot be played.
     */
    public static MediaPlayer play(Context context, String sound, float volume) {
        // The sound string must not be null.
        Uri uri = sound.isEmpty() ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM) : Uri.parse(sound);
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(context, uri);
            // The stream type is set before prepare, where MediaPlayer requires it.
            player.setAudioStreamType(AudioManager.STREAM_ALARM);
            player.setLooping(true);
            player.setVolume(volume, volume);
            player.prepare();
            player.start();
            return player;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure releases the player, and the caller gets null with nothing playing.
            player.release();
            return null;
        }
    }

    /**
     * Vibrates in the alarm's pattern until cancelled.
     */
    public static Vibrator vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Timings in milliseconds, off and on in turn from an off; repeat index 1 loops from the
        // first 100 ms buzz, skipping the 0 ms delay.
        long[] pattern = {0, 100, 100, 100, 200, 100, 100, 100};
        if (vibrator != null) {
            vibrator.vibrate(VibrationEffect.createWaveform(pattern, 1), new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM).build());
        }
        // Null when the device has no vibrator service.
        return vibrator;
    }
}
