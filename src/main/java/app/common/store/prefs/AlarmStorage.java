/*
 * Keeps the app's state in the private "preferences" SharedPreferences file. The alarm list, the
 * cities and the timer are stored as Gson JSON under "alarm", "arr_ct" and "timer", the sleep
 * settings as JSON under "sleep", and the page as an int. Every loader here falls back to a
 * default when its key has never been written. Each save replaces the whole value and uses apply,
 * which writes to disk in the background, while later reads in the same process already see the
 * new value.
 */
package app.common.store.prefs;

import android.content.Context;

import app.model.Alarm;
import app.model.SoundOption;
import app.model.Timer;
import app.storage.AlarmListToken;
import app.storage.AlarmToken;
import app.storage.TimerToken;

import com.dornerio.clockios.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Reads and writes the app's state in the "preferences" file.
 */
public final class AlarmStorage {
    public static int getPage(Context context) {
        // Page 3 is returned until a page has been stored.
        return context.getSharedPreferences("preferences", Context.MODE_PRIVATE).getInt("page", 3);
    }

    public static ArrayList<Alarm> loadAlarms(Context context) {
        String string = context.getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("alarm", "");
        // An empty string means the list was never saved. The type token lets Gson build Alarm
        // elements for the generic list instead of plain maps.
        return string.isEmpty() ? new ArrayList<Alarm>() : new Gson().fromJson(string, new AlarmListToken().getType());
    }

    public static Alarm loadSleepSettings(Context context) {
        String string = context.getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("sleep", "");
        if (string.isEmpty()) {
            Calendar instance = Calendar.getInstance();
            // Calendar months start at 0, so this is February; only the hour and minute matter to
            // the readers, such as formatTime, which prints "22:00". Seconds and milliseconds keep
            // their values from the current time.
            instance.set(2020, 1, 1, 22, 0);
            long bedtimeMillis = instance.getTimeInMillis();
            instance.set(2020, 1, 1, 6, 0);
            long wakeupMillis = instance.getTimeInMillis();
            // The values 1 to 7 are Calendar.SUNDAY through SATURDAY, so the default sleep alarm
            // repeats every day.
            ArrayList<Integer> arrayList = new ArrayList<>();
            arrayList.add(1);
            arrayList.add(2);
            arrayList.add(3);
            arrayList.add(4);
            arrayList.add(5);
            arrayList.add(6);
            arrayList.add(7);
            // The id -1 makes ActivityAlarmRing hide Snooze, since it hides it for any negative
            // id.
            return new Alarm(-1, false, true, context.getString(R.string.alarm), "", arrayList, wakeupMillis, bedtimeMillis);
        }
        return new Gson().fromJson(string, new AlarmToken().getType());
    }

    public static Timer loadTimer(Context context) {
        String string = context.getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("timer", "");
        // The empty label in the default timer makes ActivityTimerEnd fall back to the default
        // alarm sound.
        return string.isEmpty() ? new Timer(0L, 0L, false, true, "") : new Gson().fromJson(string, new TimerToken().getType());
    }

    public static void saveAlarms(Context context, ArrayList<Alarm> alarms) {
        context.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putString("alarm", new Gson().toJson(alarms)).apply();
    }

    public static void saveCities(Context context, ArrayList<SoundOption> entries) {
        context.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putString("arr_ct", new Gson().toJson(entries)).apply();
    }

    public static void saveTimer(Context context, Timer timer) {
        context.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putString("timer", new Gson().toJson(timer)).apply();
    }
}
