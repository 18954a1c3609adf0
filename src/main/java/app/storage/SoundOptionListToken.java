package app.storage;

import app.model.SoundOption;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Type token for a list of sounds
 *
 */
public final class SoundOptionListToken extends TypeToken<ArrayList<SoundOption>> {
}
