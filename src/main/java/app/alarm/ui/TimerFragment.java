/*
 * Shows and drives a countdown timer whose state is a Timer persisted through AlarmStorage. The
 * pickers set the start length in seconds. Start toggles running and starts or stops ServiceTimer,
 * and cancel resets the remaining time to the start length. Every change is saved at once. A
 * receiver registered in onCreate reloads the state from storage on each "action_timer" broadcast
 * and redraws through updateUi. updateUi switches between the picker layout, used when idle at
 * full length, and the ring layout, used when running or paused part way. Sound choice opens
 * SoundFragment, which reports back through the two callback methods at the end.
 */
package app.alarm.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.common.store.prefs.AlarmStorage;
import app.model.Ringtone2;
import app.model.Timer;
import app.storage.AlarmUtils;

import com.dornerio.clockios.MainActivity;
import com.dornerio.clockios.R;
import com.dornerio.clockios.custom.ClockView;
import com.dornerio.clockios.service.ServiceTimer;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.Calendar;
import java.util.List;

//this view reloads the timer state when the service sends a broadcast
//control pause, cancel.
public class TimerFragment extends Fragment implements NumberPicker.OnValueChangeListener, View.OnClickListener,SoundFragment.SoundCallback {

    public ClockView clockView;
    public View numberLayout,numberContainer;
    public NumberPicker hourPicker, minutePicker, secondPicker;
    public TextView timeText,runTimeText,startButton, cancelButton,soundNameText;
    public View ringImage;
    /**
     * Replaced from storage in onCreateView and on each broadcast. durationMillis is the remaining
     * time, counted in seconds like startMillis, as the *1000 in updateUi shows.
     */
    public Timer timerState;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onCreateView runs each time the view is recreated, for example after returning from
        // SoundFragment, so state changed meanwhile is picked up here.
        this.timerState=AlarmStorage.loadTimer(getContext());
        return  inflater.inflate(R.layout.fragment_timer,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        clockView=view.findViewById(R.id.clock_view);
        numberLayout=view.findViewById(R.id.ll_number);
        numberContainer=view.findViewById(R.id.rl_number);
        runTimeText=view.findViewById(R.id.tv_time_run);
        timeText=view.findViewById(R.id.tv_time);
        ringImage=view.findViewById(R.id.im_ring);
        cancelButton=view.findViewById(R.id.tv_cancel);
        startButton=view.findViewById(R.id.tv_start);
        soundNameText=view.findViewById(R.id.tv_name_sound);
        cancelButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        view.findViewById(R.id.rl_sound).setOnClickListener(this);
        //pick time view
         hourPicker = view.findViewById(R.id.nb_hour);
        hourPicker.setOnValueChangedListener(this);
         minutePicker = view.findViewById(R.id.nb_min);
        minutePicker.setOnValueChangedListener(this);
         secondPicker = view.findViewById(R.id.nb_sec);
        secondPicker.setOnValueChangedListener(this);
        // startMillis holds whole seconds, not milliseconds. For 3725 it gives hour 1, minute 2
        // and second 5.
        hourPicker.setValue((int)(timerState.startMillis/3600));
        minutePicker.setValue((int)(timerState.startMillis%3600/60));
        secondPicker.setValue((int)(timerState.startMillis%60));
        // Must run after every view field above is assigned, since updateUi touches all of them.
        updateUi();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate, so it runs once, however often the view is
        // recreated.
        if(getContext()!=null)getContext().unregisterReceiver(timerReceiver);
    }

    public BroadcastReceiver timerReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is live from onCreate, before onViewCreated assigns the views, so a
            // broadcast arriving earlier is ignored rather than touching null views.
            if (timeText!=null){
                timerState=AlarmStorage.loadTimer(getContext());
                updateUi();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than with the view, so it stays registered across view
        // recreation until onDestroy.
        IntentFilter intentFilter=new IntentFilter("action_timer");
        if (getContext() != null) {
            getContext().registerReceiver(timerReceiver, intentFilter);
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // All three pickers are read instead of using newVal, so a change to any one recomputes
        // the total, e.g. 0h 1m 30s gives 90.
        int h=hourPicker.getValue();
        int m=minutePicker.getValue();
        int s=secondPicker.getValue();
        long time = (s + m*60 + h*3600);
        timerState.startMillis=time;
        // Setting remaining equal to start puts the timer in the idle state that updateUi shows as
        // pickers.
        timerState.durationMillis=time;
        AlarmStorage.saveTimer(getContext(),timerState);
    }
    public final void updateUi() {
        //time ring
            if (timerState.running || (!timerState.running && timerState.startMillis!=timerState.durationMillis)){
                numberLayout.setVisibility(View.INVISIBLE);
                numberContainer.setVisibility(View.INVISIBLE);
                clockView.setVisibility(View.VISIBLE);
                ringImage.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.VISIBLE);
                runTimeText.setVisibility(View.VISIBLE);
                cancelButton.setText(R.string.cancel);
                cancelButton.setBackgroundResource(R.drawable.ic_bg_reset);
                cancelButton.setTextColor(Color.WHITE);
                // A running timer offers pause; a paused one offers start again.
                if(timerState.running){
                    startButton.setText(R.string.pause);
                    startButton.setBackgroundResource(R.drawable.ic_bg_timer);
                    startButton.setTextColor(Color.parseColor("#f1a33c"));}
                else {
                    startButton.setText(R.string.start);
                    startButton.setBackgroundResource(R.drawable.ic_bg_start);
                    startButton.setTextColor(Color.parseColor("#67ce67"));
                }
                //arrive time
                Calendar calendar = Calendar.getInstance();
                long now = System.currentTimeMillis();
                // The finish time is now plus the remaining durationMillis seconds.
                calendar.setTimeInMillis(now + (timerState.durationMillis*1000));
                String hour = AlarmUtils.twoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + AlarmUtils.twoDigits(calendar.get(Calendar.MINUTE));
                timeText.setText(hour);
                //run time
                long durationTick=(timerState.durationMillis<0)?0:timerState.durationMillis;
                runTimeText.setText(AlarmUtils.formatTime(durationTick));
                //progress ring: remaining part as an arc from the top, plus the full circle
                long start=timerState.startMillis;
                long remaining=timerState.durationMillis;
                clockView.progressPath.reset();
                clockView.trackPath.reset();
                // The sweep angle is remaining/start of nearly a full turn, drawn clockwise from
                // 12 o'clock. For 30 of 60 seconds it is 179.5°. A start of 0 draws no arc.
                clockView.progressPath.arcTo(clockView.bounds, -90.0f, start == 0 ? 0 : remaining * 359.0f / start, true);
                // The track is a fixed near-full circle behind the progress arc.
                clockView.trackPath.arcTo(clockView.bounds, 0.0f, 359.0f, true);
                // Both paths were rebuilt above, so the view must redraw to show them.
                clockView.invalidate();
            }else {
                numberLayout.setVisibility(View.VISIBLE);
                numberContainer.setVisibility(View.VISIBLE);
                clockView.setVisibility(View.INVISIBLE);
                ringImage.setVisibility(View.INVISIBLE);
                timeText.setVisibility(View.INVISIBLE);
                runTimeText.setVisibility(View.INVISIBLE);
                startButton.setText(R.string.start);
                startButton.setBackgroundResource(R.drawable.ic_bg_start);
                startButton.setTextColor(Color.parseColor("#67ce67"));
                cancelButton.setText(R.string.cancel);
                cancelButton.setBackgroundResource(R.drawable.ic_bg_loop);
                cancelButton.setTextColor(Color.parseColor("#9F9F9F"));}
        //load name sound
        if (timerState.label.isEmpty()) {
            soundNameText.setText(R.string.t_default);
        }else {
        //load list custom
        List<Ringtone2> customRingTones = AlarmUtils.loadRingtones(getContext());
        // Finds the custom ringtone whose uri matches; if none matches, the text keeps whatever it
        // showed before.
        for (int i = 0; i < customRingTones.size(); i++) {

                if (customRingTones.get(i).uri.equals(timerState.label)) {
                    soundNameText.setText(customRingTones.get(i).title);
                    break;
                }
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_sound:
                // Sound can only be changed while stopped. The current sound and vibrate flag are
                // handed in, and results come back through onSoundSelected and onVibrateToggled.
                if(!timerState.running){
                    SoundFragment soundFragment = new SoundFragment();
                    soundFragment.callback = this;
                    soundFragment.selectedSound = timerState.label;
                    soundFragment.vibrate = timerState.vibrate;
                    MainActivity activity = (MainActivity) getActivity();
                    if (activity != null) {
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        //enter and exit animations
                        fragmentTransaction.setCustomAnimations(R.anim.h_fragment_enter, R.anim.h_fragment_exit,
                                R.anim.h_fragment_pop_enter, R.anim.h_fragment_pop_exit);
                        // Replaces the main frame and goes on the back stack, so back returns here
                        // and onCreateView reloads the saved state.
                        fragmentTransaction.replace(R.id.frame, soundFragment);
                        fragmentTransaction.addToBackStack(soundFragment.getTag());
                        fragmentTransaction.commit();
                    }
                }

                break;
            case R.id.tv_cancel:
                // Stops and refills remaining to the start length, which makes updateUi show the
                // pickers; state is saved and the UI redrawn before the service is stopped.
                timerState.running=false;
                timerState.durationMillis=timerState.startMillis;
                AlarmStorage.saveTimer(getContext(),timerState);
                updateUi();
                Context viewContext=v.getContext();
                viewContext.stopService(new Intent(getContext(), ServiceTimer.class));

                break;
            case R.id.tv_start:
                // The toggled state is saved before the service is started or stopped.
                timerState.running = !timerState.running;
                AlarmStorage.saveTimer(getContext(),timerState);
                if(timerState.running){
                    Context context=v.getContext();
                    context.startService(new Intent(getContext(), ServiceTimer.class));
                }
                else {
                    Context context=v.getContext();
                    context.stopService(new Intent(getContext(), ServiceTimer.class));
                }
                updateUi();
                break;
        }
    }

    @Override
    public void onSoundSelected(String soundUri) {
        // No redraw here; the new name appears when this fragment's view is recreated after the
        // sound screen is popped.
        timerState.label=soundUri;
        AlarmStorage.saveTimer(getContext(),timerState);
    }

    @Override
    public void onVibrateToggled(boolean vibrate) {
        timerState.vibrate=vibrate;
        AlarmStorage.saveTimer(getContext(),timerState);
    }
}
