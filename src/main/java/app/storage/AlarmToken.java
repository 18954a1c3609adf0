package app.storage;

import app.model.Alarm;

import com.google.gson.reflect.TypeToken;

/**
 * Type token for an alarm
 *
 */
public final class AlarmToken extends TypeToken<Alarm> {
}
