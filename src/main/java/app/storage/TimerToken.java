package app.storage;

import app.model.Timer;

import com.google.gson.reflect.TypeToken;

/**
 * Type token for a timer
 *
 */
public final class TimerToken extends TypeToken<Timer> {
}
