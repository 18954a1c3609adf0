/*
 * Runs ServiceTimer through its end, snooze and off on Robolectric's paused main looper, moving
 * time on with idleFor. A 3-second timer saved in AlarmStorage is started. The service goes
 * foreground with notification 1235641, and at the end it posts notification 1235642, whose Snooze
 * and Off buttons send the "snooze" and "off" actions back to the service. assertEnded holds the
 * checks shared by each end.
 */
package com.dornerio.clockios.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;

import com.dornerio.clockios.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import app.common.store.prefs.AlarmStorage;
import app.model.Timer;

@RunWith(RobolectricTestRunner.class)
public class ServiceTimerTest {
    Application app = RuntimeEnvironment.getApplication();
    NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

    ServiceController<ServiceTimer> start(Intent intent) {
        return Robolectric.buildService(ServiceTimer.class, intent).create().startCommand(0, 1);
    }

    void run(int seconds) {
        // Advances the clock and runs every task that falls due on the main looper within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Taps a button of the end notification; returns the service start it sends. */
    Intent tap(int button, String action) {
        // Earlier starts are cleared, so the next started service is the one this tap sends.
        shadowOf(app).clearStartedServices();
        // The end notification's RemoteViews are inflated so one of its buttons can be clicked.
        shadowOf(notifications).getNotification(1235642).contentView.apply(app, null).findViewById(button).performClick();
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(action, intent.getAction());
        return intent;
    }

    /** Rings, vibrates and shows the end notification; the timer is stored back at full length. */
    void assertEnded(ServiceController<ServiceTimer> service) {
        // By the end, the stored timer is back at its full length of 3 and no longer running.
        assertEquals(3, AlarmStorage.loadTimer(app).durationMillis);
        assertFalse(AlarmStorage.loadTimer(app).running);
        assertNotNull(shadowOf(notifications).getNotification(1235642));
        assertTrue(shadowOf(vibrator).isVibrating());
        assertTrue(ServiceTimer.mediaPlayer.isPlaying());
        // The service stops itself while the sound is still playing.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // Robolectric does not destroy a service on stopSelf, so this call runs onDestroy.
        service.destroy();
    }

    @Test
    public void endRingsThenSnoozeRunsAgainAndOffStops() {
        AlarmRingTest.phoneRings(app);
        AlarmStorage.saveTimer(app, new Timer(3, 3, true, true, ""));
        ServiceController<ServiceTimer> service = start(new Intent(app, ServiceTimer.class));
        // Starting the service puts it in the foreground under its running notification, which is
        // separate from the end notification.
        assertEquals(1235641, shadowOf(service.get()).getLastForegroundNotificationId());
        run(2);
        // Two seconds in, the timer has not ended.
        assertNull(shadowOf(notifications).getNotification(1235642));
        run(1);
        assertEnded(service);

        // Snooze clears the end notification and the vibration, then counts down again.
        service = start(tap(R.id.tv_snooze, "snooze"));
        assertNull(shadowOf(notifications).getNotification(1235642));
        assertFalse(shadowOf(vibrator).isVibrating());
        run(1);
        // One second into the snoozed run, the stored value has dropped from 3 to 2.
        assertEquals(2, AlarmStorage.loadTimer(app).durationMillis);
        run(2);
        assertEnded(service);

        // The ringing player is kept so the test can check that Off released it.
        MediaPlayer ringing = ServiceTimer.mediaPlayer;
        service = start(tap(R.id.tv_off, "off"));
        assertNull(shadowOf(notifications).getNotification(1235642));
        assertFalse(shadowOf(vibrator).isVibrating());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ringing).getState());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        run(5);
        // Five seconds after Off, the stored value is still 3, so no countdown is running.
        assertEquals(3, AlarmStorage.loadTimer(app).durationMillis);
    }
}
