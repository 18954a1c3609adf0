/*
 * Static helpers for alarms and timers: building the alarm list from stored sleep settings,
 * turning repeat days into a label, registering a silent timer notification channel, listing
 * device ringtones, reading the ring stream's maximum volume and formatting durations. The helpers
 * share no state, and both duration formatters pad their fields through twoDigits.
 */
package app.storage;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;

import app.model.Alarm;
import app.common.store.prefs.AlarmStorage;
import app.model.Ringtone2;

import com.dornerio.clockios.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Class define utilities methods used in all over app
 *
 */
public class AlarmUtils {


    /**
     * Returns an empty list when no sleep settings are stored or they are disabled; otherwise the
     * stored alarm comes first, followed by a generated sleep alarm.
     */
    public static ArrayList<Alarm> loadAlarmList(Context context) {
        Alarm alarm = AlarmStorage.loadSleepSettings(context);
        ArrayList<Alarm> alarmArrayList = new ArrayList<>();
        if (alarm != null) {
            if (alarm.enabled) {
                alarmArrayList.add(alarm);

                // By the constructor's argument order, the stored alarm's duration becomes this
                // alarm's triggerTime and its duration is -1; it has id -2, no vibration, no
                // repeat days and the default alarm sound.
                Alarm sleepAlarm = new Alarm(-2, true, false, context.getString(R.string.sleep), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString(), new ArrayList<Integer>(), alarm.duration, -1);
                alarmArrayList.add(sleepAlarm);

            }

        }
        return alarmArrayList;
    }

    /**
     * Day numbers follow Calendar, 1 for Sunday to 7 for Saturday; an empty list reads as never,
     * known patterns map to fixed strings and anything else falls through to the generic list at
     * the end.
     */
    public static String describeDays(ArrayList<Integer> testDays, Context context) {
        if (testDays.size() == 0) {
            return context.getString(R.string.never);
        } else if (testDays.size() == 1) {
            switch (testDays.get(0)) {
                // Any single value outside 2 to 7, including 1, reads as every Sunday.
                default:
                    return context.getString(R.string.every_sun);
                case 2:
                    return context.getString(R.string.every_mon);
                case 3:
                    return context.getString(R.string.every_tus);
                case 4:
                    return context.getString(R.string.every_wed);
                case 5:
                    return context.getString(R.string.every_thu);
                case 6:
                    return context.getString(R.string.every_fri);
                case 7:
                    return context.getString(R.string.every_sat);
            }
        } else if (testDays.size() == 2
                && sumDays(testDays) == 8
                && Math.abs(testDays.get(0) - testDays.get(1)) == 6
        ) {
            // Within 1 to 7, only 1 and 7 sum to 8 with a difference of 6, so this means Sunday
            // plus Saturday.
            return context.getString(R.string.weekends);
        } else if (testDays.size() == 5
                && sumDays(testDays) == 20) {
            // Monday to Friday gives 2+3+4+5+6 = 20 and 2·3·4·5·6 = 720, so five days passing both
            // checks count as weekdays; otherwise the generic list below is built.
            int mul = 1;
            for (int integer : testDays) {
                mul *= integer;
            }
            if (mul == 720) {
                return context.getString(R.string.weekdays);
            }
        } else if (testDays.size() == 7
                ) {
            // Any seven entries count as every day; duplicates are not checked.
            return context.getString(R.string.every_day);
        }

        // Each day gets a leading space, Sunday as its short name and other days as raw numbers,
        // so [1, 3] gives a space, the Sunday string, a space and 3.
        StringBuilder builder = new StringBuilder();
        for (Integer i : testDays) {
            builder.append(" ");
            if (i == Calendar.SUNDAY) {
                builder.append(context.getString(R.string.sun));
            } else {
                builder.append(i);
            }
        }
        return builder.toString();
    }

    public static int sumDays(ArrayList<Integer> testDays) {
        int sum = 0;
        for (int integer : testDays) {
            sum += integer;
        }
        return sum;
    }

    /**
     * Builds a low-importance channel with no sound, lights or vibration and returns its fixed id
     * for timer notifications; NotificationChannel needs API 26 or newer.
     */
    public static synchronized String createTimerChannel(Context context) {
        String id = "timer channel";
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationChannel notificationChannel = new NotificationChannel(id, "Timer", NotificationManager.IMPORTANCE_LOW);
        notificationChannel.setSound(null, null);

        notificationChannel.enableLights(false);
        notificationChannel.setLightColor(Color.BLUE);
        notificationChannel.enableVibration(false);

        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }

        return id;
    }

    public static ArrayList<Ringtone2> loadRingtones(Context context) {

        ArrayList<Ringtone2> ringtones = new ArrayList<>();


        // This lists ringtone-type sounds, not alarm sounds.
        RingtoneManager ringtoneManager = new RingtoneManager(context);
        ringtoneManager.setType(RingtoneManager.TYPE_RINGTONE);
        Cursor cursor = ringtoneManager.getCursor();

        while (cursor.moveToNext()) {
            String title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
            // Each entry's URI is the cursor's base URI with the row id appended after a slash.
            String path = cursor.getString(RingtoneManager.URI_COLUMN_INDEX) + "/" + cursor.getString(RingtoneManager.ID_COLUMN_INDEX);
            ringtones.add(new Ringtone2(title, path));
        }
        return ringtones;
    }

    // Calculate max volume of the ring stream
    public static int getMaxVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Falls back to 10 when the audio service is unavailable.
        return audioManager != null ? audioManager.getStreamMaxVolume(AudioManager.STREAM_RING) : 10;
    }

    //format time in milliseconds to HH:mm:ss.hundredths, hours only when present
    public static String formatTimeWithHundredths(long ms) {
        StringBuilder builder = new StringBuilder();

        // For example, 3723456 ms gives 3723 s, hour 1, minute 2, second 3 and 45 hundredths, so
        // 01:02:03.45; below one hour the hour field is left out.
        long seconds = ms / 1000;
        long hour = seconds / 3600;
        if (hour > 0) {
            builder.append(twoDigits((int) hour)).append(":");
        }

        seconds = seconds % 3600;
        long minute = seconds / 60;
        builder.append(twoDigits((int) minute)).append(":");


        long second = seconds % 60;
        builder.append(twoDigits((int) second)).append(".");

        ms = ms % 1000;
        // Dividing the leftover milliseconds by 10 truncates, so 999 ms shows as 99.
        ms = ms / 10;
        String hundredths = twoDigits((int) ms);
        builder.append(hundredths);
        return builder.toString();
    }

    //format time in seconds to HH:mm:ss, hours only when present
    public static String formatTime(long time) {
        StringBuilder builder = new StringBuilder();

        // Same layout in whole seconds: 125 gives 02:05 and 3661 gives 01:01:01.
        long hour = time / 3600;
        if (hour > 0) {
            builder.append(twoDigits((int) hour)).append(":");
        }

        time = time % 3600;
        long minute = time / 60;
        builder.append(twoDigits((int) minute)).append(":");
        long second = time % 60;
        builder.append(twoDigits((int) second));
        return builder.toString();
    }

    public static String twoDigits(int input) {

        // Pads only values below 10, so 5 gives 05 while 123 stays 123.
        return input < 10 ? "0" + input : input + "";
    }


}
