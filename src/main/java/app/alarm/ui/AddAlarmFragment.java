/*
 * Edits one alarm inside ActivityAddAlarm. Every read and write goes through getAlarmData, which
 * returns the activity's shared alarm object, so the pickers, the on/off switch, the sound
 * callbacks and the screens opened from here all change the same instance. refreshViews copies
 * that object's fields back into the views. Save hands the alarm back to the caller as the "data"
 * extra with RESULT_OK. Delete hands back only its "id". Cancel shows an ad and goes back without
 * setting a result here.
 */
package app.alarm.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.dornerio.admob.MasterApplication;
import com.dornerio.clockios.ActivityAddAlarm;
import com.dornerio.clockios.R;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.core.ads.AdsHelper;
import app.model.Alarm;
import app.model.Ringtone2;
import app.storage.AlarmUtils;

public class AddAlarmFragment extends Fragment implements NumberPicker.OnValueChangeListener, View.OnClickListener,
        SoundFragment.SoundCallback {

    public NumberPicker hourPicker, minutePicker;
    public ImageView enableSwitch;
    public TextView repeatText, titleText, soundText;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_alarm, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_save).setOnClickListener(this);
        view.findViewById(R.id.rl_sound).setOnClickListener(this);
        view.findViewById(R.id.rl_title).setOnClickListener(this);
        view.findViewById(R.id.rl_repeat).setOnClickListener(this);
        hourPicker = view.findViewById(R.id.nb_hour);
        hourPicker.setTypeface(ResourcesCompat.getFont(getContext(), R.font.normal));
        minutePicker = view.findViewById(R.id.nb_min);
        minutePicker.setTypeface(ResourcesCompat.getFont(getContext(), R.font.normal));
        hourPicker.setOnValueChangedListener(this);
        minutePicker.setOnValueChangedListener(this);
        // Only an existing alarm can be deleted
        if (getAlarmData().id != -1) {
            view.findViewById(R.id.rl_delete).setVisibility(View.VISIBLE);
            view.findViewById(R.id.rl_delete).setOnClickListener(this);
        }
        enableSwitch = view.findViewById(R.id.ic_ena_snooze);
        enableSwitch.setOnClickListener(this);
        repeatText = view.findViewById(R.id.tv_repeat);
        titleText = view.findViewById(R.id.tv_title);
        soundText = view.findViewById(R.id.tv_sound);
        // Runs only after every view is found, because refreshViews writes to each of them.
        refreshViews();
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Keeps the alarm's date and its other time field, and replaces only the field of the
        // picker that moved. For example, a trigger time of 07:30 with the hour picker moved to 9
        // becomes 09:30 on the same day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.setTimeInMillis(getAlarmData().triggerTime);
        calendar.set(picker == hourPicker ? Calendar.HOUR_OF_DAY : Calendar.MINUTE, newVal);
        getAlarmData().triggerTime = calendar.getTimeInMillis();
    }

    @Override
    public void onClick(View view) {
        ActivityAddAlarm activity = (ActivityAddAlarm) getActivity();
        switch (view.getId()) {
            case R.id.tv_cancel:
                if (getActivity() != null) {
                    AdsHelper.showAd((MasterApplication) getActivity().getApplication());
                    AdsHelper.reset();
                    getActivity().onBackPressed();
                }
                break;
            case R.id.tv_save:
                if (activity != null) {
                    // The list screen reads this whole alarm from the "data" extra. No "id" extra
                    // is set, so the list's delete check sees its default and skips.
                    Intent intent = new Intent();
                    intent.putExtra("data", activity.alarm);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                    AdsHelper.showAd((MasterApplication) getActivity().getApplication());
                    AdsHelper.reset();
                }
                break;
            case R.id.rl_delete:
                if (activity != null) {
                    // Only the id is returned, so the list screen removes the matching alarm and
                    // finds no "data" extra to add or replace.
                    Intent intent = new Intent();
                    intent.putExtra("id", activity.alarm.id);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
                break;
            case R.id.ic_ena_snooze:
                // This only flips the flag and redraws; nothing is scheduled until the alarm is
                // saved and the list screen handles the reply.
                getAlarmData().active = !getAlarmData().active;
                refreshViews();
                break;
            case R.id.rl_title:
                if (activity != null) {
                    activity.replaceFragment(new AlarmTitleFragment(), true);
                }
                break;
            case R.id.rl_sound:
                if (activity != null) {
                    // The sound screen gets the current ringtone and vibrate flag to display. It
                    // reports changes back through onSoundSelected and onVibrateToggled on this
                    // fragment.
                    SoundFragment fragment = new SoundFragment();
                    fragment.callback = this;
                    fragment.selectedSound = getAlarmData().ringtone;
                    fragment.vibrate = getAlarmData().vibrate;
                    activity.replaceFragment(fragment, true);
                }
                break;
            case R.id.rl_repeat:
                if (activity != null) {
                    activity.replaceFragment(new RepeatFragment(), true);
                }
                break;
        }
    }

    /**
     * Returns the activity's alarm itself, so callers change shared state. With no activity
     * attached, a new default Alarm is built on each call, so anything written to it is not seen
     * by later calls.
     */
    public final Alarm getAlarmData() {
        ActivityAddAlarm activity = (ActivityAddAlarm) getActivity();
        if (activity != null) {
            return activity.alarm;
        } else {
            return new Alarm(-1, true, true, getString(R.string.alarm), "", new ArrayList<Integer>(), System.currentTimeMillis(), -1);
        }
    }

    /**
     * Needs the views found in onViewCreated. An empty ringtone shows the default label. Otherwise
     * the ringtone list is searched by URI and the first match's title is shown; if nothing
     * matches, the text stays as it was.
     */
    public final void refreshViews() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getAlarmData().triggerTime);
        hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(calendar.get(Calendar.MINUTE));
        enableSwitch.setImageResource(getAlarmData().active ? R.drawable.switch_on : R.drawable.switch_off);
        repeatText.setText(AlarmUtils.describeDays(getAlarmData().repeatDays, getContext()));
        titleText.setText(getAlarmData().label);
        if (getAlarmData().ringtone.isEmpty()) {
            soundText.setText(R.string.t_default);
        } else {
            List<Ringtone2> ringtones = AlarmUtils.loadRingtones(getContext());
            for (Ringtone2 ringtone : ringtones) {
                if (ringtone.uri.equals(getAlarmData().ringtone)) {
                    soundText.setText(ringtone.title);
                    break;
                }
            }
        }
    }

    @Override
    public void onVibrateToggled(boolean value) {
        // Written straight into the shared alarm, so it lasts only if the user later saves.
        getAlarmData().vibrate = value;
    }

    @Override
    public void onSoundSelected(String soundUri) {
        getAlarmData().ringtone = soundUri;
    }

}
