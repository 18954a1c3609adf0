package app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Class define an alarm
 */
public class Alarm implements Serializable {

    public int id;
    public boolean enabled;
    public boolean vibrate;
    public String label;
    public String ringtone;
    //days of the week to repeat the alarm
    public ArrayList<Integer> repeatDays;
    //Trigger time
    public long triggerTime;
    public long duration;
    public boolean active;

    public Alarm(int id, boolean enabled, boolean vibrate, String label, String ringtone,
                 ArrayList<Integer> repeatDays, long triggerTime, long duration) {
        this.id = id;
        this.enabled = enabled;
        this.vibrate = vibrate;
        this.label = label;
        this.ringtone = ringtone;
        this.repeatDays = repeatDays;
        this.triggerTime = triggerTime;
        this.duration = duration;
        // A new alarm always starts active.
        active = true;
    }

    /**
     * Copy an existing alarm as an enabled alarm with a shifted id,
     * set to fire at the start of the next minute
     *
     * @param src the old alarm to copy
     */
    public Alarm(Alarm src) {
        enabled = true;
        // The copy's id is the source id plus 100000, so two copies of one alarm share an id.
        id = src.id + 100000;
        vibrate = src.vibrate;
        label = src.label;
        ringtone = src.ringtone;
        // The day list is shared with the source, not copied; editing either changes both.
        repeatDays = src.repeatDays;
        duration = src.duration;
        Calendar calendar = Calendar.getInstance();
        // Adding a minute then zeroing seconds gives the next whole minute, e.g. 10:15:42 becomes
        // 10:16:00.
        calendar.add(Calendar.MINUTE, 1);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        triggerTime = calendar.getTimeInMillis();
        active = src.active;
    }

}
