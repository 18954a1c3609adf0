/*
 * Edits one sleep schedule: a bedtime, a wake-up time, repeat days, an on/off switch, a vibrate
 * switch, a ringtone and a volume. Everything except the volume is held in the `settings` Alarm
 * until Done writes it out. onViewCreated binds the views and fills them from `settings`. Clicks
 * in onClick change a field and redraw the matching view, and both time pickers go through
 * updateTimes so the labels, the square drawing, the day row and the hours line stay in step. The
 * sound row opens a SoundFragment that reports back through the SoundCallback methods, while
 * volume goes to the "volume" preference whenever the slider is released.
 */
package app.alarm.ui;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.dornerio.clockios.ActivitySleep;
import com.dornerio.clockios.R;
import com.dornerio.clockios.custom.ViewDay;
import com.dornerio.clockios.custom.ViewSquare;

import app.common.store.prefs.AlarmStorage;
import app.model.Alarm;
import app.model.Ringtone2;
import app.storage.AlarmUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class SleepFragment extends Fragment implements
        View.OnClickListener, ViewDay.DayListener, SoundFragment.SoundCallback {

    /**
     * Working copy that every control edits in place; it is only written to preferences when Done
     * is pressed, so Cancel drops these edits.
     */
    public Alarm settings;
    public ViewSquare squareView;
    public TextView bedtimeText;
    public TextView wakeupText;
    public TextView timeText;
    public TextView statusText;
    public ViewDay dayView;
    public ImageView enableImage;
    public TextView soundNameText;
    public ImageView snoozeImage;
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_sleep, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Loaded once, so the edits survive the view made again on return from the sound screen.
        if (settings == null) settings = AlarmStorage.loadSleepSettings(getContext());

        //init view

        //square view
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Four times the 15dp dimension is taken off the screen width to size the square; e.g.
        // 1080 px wide with 15dp = 45 px gives 1080 - 180 = 900, a 900 by 900 square.
        float padding = getResources().getDimension(R.dimen._15dp) * 4.0F;
        int size = (int) (screenWidth - padding);

        squareView = view.findViewById(R.id.vs);
        // Equal width and height keep the view square; this params type assumes the parent is a
        // LinearLayout.
        squareView.setLayoutParams(new LinearLayout.LayoutParams(size, size));

        //end square view

        //top btn
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_done).setOnClickListener(this);
        view.findViewById(R.id.rl_sound).setOnClickListener(this);
        //end top btn

        //time
        bedtimeText = view.findViewById(R.id.tv_time_bedtime);
        wakeupText = view.findViewById(R.id.tv_time_wakeup);
        bedtimeText.setOnClickListener(this);
        wakeupText.setOnClickListener(this);

        timeText = view.findViewById(R.id.tv_time);
        statusText = view.findViewById(R.id.tv_status);
        dayView = view.findViewById(R.id.vd);
        dayView.setDayResult(this);
        //end time

        //switch
        enableImage = view.findViewById(R.id.im_ena);
        enableImage.setOnClickListener(this);
        soundNameText = view.findViewById(R.id.tv_name_sound);
        snoozeImage = view.findViewById(R.id.im_ena_snooze);
        snoozeImage.setOnClickListener(this);
        //end switch

        SeekBar seekBar = view.findViewById(R.id.sb_volume);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Gọi khi người dùng bắt đầu kéo SeekBar
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Gọi khi người dùng ngừng kéo SeekBar
                SharedPreferences sp = getContext()
                                .getSharedPreferences("preferences", Context.MODE_PRIVATE);

                int progress = seekBar.getProgress();
                // Turns the slider percentage into a device volume step with integer math; e.g. a
                // maximum of 7 and progress 50 store 7 * 50 / 100 = 3.
                int volume = AlarmUtils.getMaxVolume(seekBar.getContext()) * progress / 100;

                // Saved at once rather than with the rest on Done, so Cancel does not undo a
                // volume change.
                sp.edit().putInt("volume", volume).apply();

            }
        });

        Context context = view.getContext();
        SharedPreferences sp = context
                .getSharedPreferences("preferences", Context.MODE_PRIVATE);

        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Maps the stored step back to a percentage. Without a stored value it uses the ring
        // stream's maximum, or 10 if no AudioManager comes back. The round trip truncates: step 3
        // of 7 shows as 3 * 100 / 7 = 42, not 50.
        seekBar.setProgress(sp.getInt("volume", am != null ? am.getStreamMaxVolume(AudioManager.STREAM_RING)
                : 10) * 100 / AlarmUtils.getMaxVolume(view.getContext()));
        // Must run after the labels, square view and day row above are bound, since updateTimes
        // writes to all of them.
        updateTimes();
        enableImage.setImageResource(settings.enabled
                ? R.drawable.switch_on
                : R.drawable.switch_off);

        snoozeImage.setImageResource(
                settings.vibrate
                        ? R.drawable.switch_on
                        : R.drawable.switch_off
        );

        updateSoundName();
    }

    @Override
    public void onVibrateToggled(boolean active) {
        // Stores the sound screen's vibrate switch in `active`, the same field that screen gets as
        // its starting `vibrate`; the switch on this screen uses the separate `vibrate` field.
        settings.active = active;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_ena :
                settings.enabled = !settings.enabled;
                enableImage.setImageResource(
                        settings.enabled
                                ? R.drawable.switch_on
                                : R.drawable.switch_off
                );
                break;
            case R.id.rl_sound :
                // The sound screen gets the current ringtone URI and the `active` flag, and its
                // SoundCallback calls write straight into `settings`.
                SoundFragment soundFragment = new SoundFragment();
                soundFragment.selectedSound = settings.ringtone;
                soundFragment.vibrate = settings.active;
                soundFragment.callback = this;
                ActivitySleep activitySleep = (ActivitySleep) getActivity();
                if (activitySleep != null) {
                    activitySleep.replaceFragment(soundFragment, true);
                }
                break;
            case R.id.tv_cancel :
                // Leaves without writing `settings`, so all edits except the volume are lost.
                if (getActivity() != null) getActivity().onBackPressed();
                break;
            case R.id.tv_done :
                if (getActivity() != null) {
                    Context context = getContext();
                    // Serializes the whole Alarm with Gson under the "sleep" key; a null
                    // `settings` writes an empty string instead.
                    SharedPreferences.Editor editor = settings != null
                            ? context.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
                            .putString("sleep", new Gson().toJson(settings))
                            : context.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
                            .putString("sleep", "");
                    editor.apply();
                    // Reports RESULT_OK to the activity's caller before the screen closes.
                    getActivity().setResult(AppCompatActivity.RESULT_OK);
                    getActivity().onBackPressed();
                }
                break;
            case R.id.im_ena_snooze :
                settings.vibrate = !settings.vibrate;
                snoozeImage.setImageResource(
                        settings.vibrate
                                ? R.drawable.switch_on
                                : R.drawable.switch_off
                );
                break;
            case R.id.tv_time_bedtime :
                Calendar c = Calendar.getInstance();
                // The picker opens at the hour and minute of the stored bedtime; `duration` holds
                // a full timestamp, but only its time of day is read here.
                c.setTimeInMillis(settings.duration);


                TimePickerDialog timePickerDialog = new TimePickerDialog
                        (getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // The chosen time lands on today's date, keeping the seconds and
                        // milliseconds of the current moment; updateTimes reads back only hour and
                        // minute.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);

                        settings.duration = calendar.getTimeInMillis();

                        updateTimes();
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
                timePickerDialog.show();
                break;
            case R.id.tv_time_wakeup :
                c = Calendar.getInstance();
                // Same flow as the bedtime picker, for the wake-up time kept in `triggerTime`.
                c.setTimeInMillis(settings.triggerTime);

                timePickerDialog = new TimePickerDialog
                        (getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);

                        settings.triggerTime =  calendar.getTimeInMillis();

                        updateTimes();
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
                timePickerDialog.show();
                break;
        }
    }

    /**
     * Refreshes everything that depends on the two times and the repeat days: both time labels,
     * the square drawing's two values, the day row and the hours line.
     */
    public final void updateTimes() {
        Calendar calendar = Calendar.getInstance();



        calendar.setTimeInMillis(settings.duration);
        int startHour = calendar.get(Calendar.HOUR_OF_DAY);
        int startMinute = calendar.get(Calendar.MINUTE);
        bedtimeText.setText(AlarmUtils.twoDigits(startHour) + ":" + AlarmUtils.twoDigits(startMinute));

        calendar.setTimeInMillis(settings.triggerTime);
        int endHour = calendar.get(Calendar.HOUR_OF_DAY);
        int endMinute = calendar.get(Calendar.MINUTE);
        wakeupText.setText(AlarmUtils.twoDigits(endHour) + ":" + AlarmUtils.twoDigits(endMinute));

        squareView.content.bedtimeMillis = settings.duration;
        squareView.content.wakeupMillis = settings.triggerTime;

        // The square drawing repaints only after invalidate, so this comes after both values are
        // set.
        squareView.content.invalidate();

        dayView.setArr(settings.repeatDays);

        // Both times become minutes since midnight so the span can be measured across midnight.
        int startT = startHour * 60 + startMinute;
        int endT = endHour * 60 + endMinute;

        final int ONE_DAY_IN_MINUTES = 1440;

        // A wake-up earlier than bedtime falls on the next day, so a day is added; e.g. 23:30
        // (1410) to 07:00 (420) gives 420 - 1410 + 1440 = 450, shown as 7 hr 30 min. Equal times
        // leave 0.
        int time = 0;
        if (startT < endT) {
            time = endT - startT;
        } else if (startT > endT) {
            time = endT - startT + ONE_DAY_IN_MINUTES;
        }

        timeText.setText(time / 60 + " hr " + time % 60 + " min");
        // 480 minutes is eight hours: at or above it the first status string shows in white, below
        // it the other string in the selected-state color; the 450-minute example falls below.
        if (time >= 480) {
            statusText.setText(R.string.this_schedule);
            statusText.setTextColor(Color.WHITE);
        } else {
            statusText.setText(R.string.this_schedule_not);
            statusText.setTextColor(getResources().getColor(R.color.c_selected));
        }

    }

    /**
     * Scans the loaded ringtones for the one whose URI equals the chosen one and shows its title;
     * with no match the label keeps its earlier text.
     */
    public final void updateSoundName() {
        ArrayList<Ringtone2> ringtones =
                AlarmUtils.loadRingtones(getContext());
        for (Ringtone2 ringtone : ringtones) {
            if (ringtone.uri.equals(settings.ringtone)) {
                soundNameText.setText(ringtone.title);
                break;
            }
        }
    }

    @Override
    public void onSoundSelected(String uri) {
        // Called by the sound screen, so the label already shows the new choice when this screen
        // comes back.
        settings.ringtone = uri;
        updateSoundName();
    }
}
