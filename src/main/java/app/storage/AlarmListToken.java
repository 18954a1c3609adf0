package app.storage;

import app.model.Alarm;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Type token for a list of alarms
 */
public final class AlarmListToken extends TypeToken<ArrayList<Alarm>> {
}
