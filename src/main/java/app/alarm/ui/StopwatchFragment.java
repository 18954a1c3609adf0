/*
 * Stopwatch with laps whose state lives in the hosting MainActivity's `stopwatchState`, so a
 * running count survives this fragment being rebuilt. While running, tickRunnable recomputes the
 * time from the wall clock every 10 ms and shows it. onResume starts that loop and onPause removes
 * it. The right button starts or pauses; the left one records a lap while running or clears
 * everything while stopped. updateButtons sets labels and looks for three states: running, stopped
 * at zero, and paused with time.
 */
package app.alarm.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornerio.clockios.MainActivity;
import com.dornerio.clockios.R;

import app.adapter.LapAdapter;
import app.model.TimerState;
import app.storage.AlarmUtils;
import app.storage.StopwatchState;

import java.util.ArrayList;

public class StopwatchFragment extends Fragment implements View.OnClickListener {

    public static final int INITIAL_VALUE = 0;

    public TextView timeText;
    public TextView resetButton;
    public TextView startButton;
    public LapAdapter lapAdapter;
    public Handler handler;
    /**
     * Shown time is `elapsedMillis`, banked at earlier pauses, plus wall-clock time since
     * `pausedMillis`, the last resume; e.g. 5000 ms banked, resumed at 100000, now 102500 gives
     * 7500 ms. The result goes to `lastLapMillis`, which updateButtons and the start branch read.
     */
    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {

            StopwatchState state = getState();
            state.lastLapMillis = state.elapsedMillis
                    + System.currentTimeMillis()
                    - state.pausedMillis;

            timeText.setText(AlarmUtils.formatTimeWithHundredths(
                    getState().lastLapMillis
            ));

            // Reposts itself every 10 ms, matching the hundredths shown, until removeCallbacks
            // stops it.
            handler.postDelayed(this, 10);
        }
    };

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_stopwatch, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        timeText = view.findViewById(R.id.tv_time);
        resetButton = view.findViewById(R.id.tv_reset);
        resetButton.setOnClickListener(this);
        startButton = view.findViewById(R.id.tv_start);
        startButton.setOnClickListener(this);

        RecyclerView recyclerView = view.findViewById(R.id.rv_stopwatch);

        lapAdapter = new LapAdapter(getState().laps);
        recyclerView.setAdapter(lapAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(
                getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        updateButtons();

        timeText.setText(AlarmUtils.formatTimeWithHundredths(getState().lastLapMillis));

        // Created before onResume can post to it; the no-argument Handler uses the current
        // thread's looper, the main thread here.
        handler = new Handler();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (getState().running) {
            handler.post(tickRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops ticking while hidden; the stored timestamps keep the count, so onResume carries on
        // without losing time.
        handler.removeCallbacks(tickRunnable);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_start :
                if (getState().running) {
                    StopwatchState state = getState();
                    state.running = false;
                    // Pausing banks the running span into `elapsedMillis` and adds the current
                    // lap's span since `baseMillis` to `startMillis`, so a lap that is paused and
                    // resumed still counts all its running time.
                    state.elapsedMillis =
                            state.elapsedMillis
                            + System.currentTimeMillis()
                            - state.pausedMillis;
                    state.startMillis =
                            state.startMillis
                            + System.currentTimeMillis()
                            - state.baseMillis;
                    handler.removeCallbacks(tickRunnable);
                } else {
                    StopwatchState state = getState();
                    long now;
                    // Zero shown means a fresh start, so the banked total is cleared; otherwise it
                    // is kept and only the resume moment is set.
                    if (state.lastLapMillis == 0) {
                        state.elapsedMillis = 0;
                        now = System.currentTimeMillis();
                        state.pausedMillis = now;
                    } else {
                        state.pausedMillis = System.currentTimeMillis();
                        now = System.currentTimeMillis();
                    }
                    // Set on every start so the current lap's next span counts from now.
                    state.baseMillis = now;
                    state.running = true;
                    handler.post(tickRunnable);
                }
                updateButtons();
                break;
            case R.id.tv_reset :
                if (getState().running) {

                    StopwatchState state = getState();
                    ArrayList<TimerState> laps = state.laps;

                    long startMillis = state.startMillis;
                    long currentTimeMillis = System.currentTimeMillis();
                    long baseMillis = state.baseMillis;

                    // Lap length is its banked part plus the time since `baseMillis`, cut to whole
                    // hundredths; e.g. 12347 ms becomes 12340.
                    long startTime = currentTimeMillis + startMillis - baseMillis;

                    startTime = startTime / 10 * 10;
                    laps.add(new TimerState(startTime));

                    // The next lap starts now with nothing banked.
                    state.baseMillis = System.currentTimeMillis();
                    state.startMillis = 0;

                    // Re-marks every lap: the shortest gets count -1, the longest 1, the rest 0.
                    // With ties the earliest lap wins. With one lap it stays -1, because the max
                    // check finds its count already changed.
                    TimerState maxLap = laps.get(0);
                    TimerState minLap = laps.get(0);

                    for (TimerState lap : laps) {
                        lap.count = 0;
                        if (lap.startTime < minLap.startTime) {
                            minLap = lap;
                        }
                        if (lap.startTime > maxLap.startTime) {
                            maxLap = lap;
                        }
                    }

                    minLap.count = -1;

                    if (maxLap.count == 0) {
                        maxLap.count = 1;
                    }

                } else {
                    // Reset while stopped clears the display, totals and laps; `pausedMillis` and
                    // `baseMillis` stay but are set again on the next start.
                    timeText.setText(AlarmUtils
                            .formatTimeWithHundredths(INITIAL_VALUE));
                    StopwatchState state = getState();
                    state.running = false;
                    state.elapsedMillis = 0;
                    state.startMillis = 0;
                    state.lastLapMillis = 0;
                    state.laps.clear();
                    updateButtons();
                }
                // Both branches change the lap list, so the adapter refreshes either way.
                lapAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Returns the activity's shared state; when detached it hands back a new StopwatchState, so
     * changes made then are lost.
     */
    public final StopwatchState getState() {
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            return activity.stopwatchState;
        } else {
            return new StopwatchState();
        }
    }

    public final void updateButtons() {
        if (getState().running) {
            resetButton.setText(R.string.loop);
            resetButton.setTextColor(Color.WHITE);
            resetButton.setBackgroundResource(R.drawable.ic_bg_reset);
            startButton.setText(R.string.pause);
            startButton.setTextColor(Color.parseColor("#eb5545"));
            startButton.setBackgroundResource(R.drawable.ic_bg_stop);
        } else {
            // Stopped with zero shown is a fresh stopwatch, so the lap button gets a text color
            // and background different from the running state; with time shown it becomes Reset.
            if (getState().lastLapMillis == 0) {
                resetButton.setText(R.string.loop);
                resetButton.setTextColor(Color.parseColor("#D3D3D3"));
                resetButton.setBackgroundResource(R.drawable.ic_bg_loop);
                startButton.setText(R.string.start);
                startButton.setTextColor(Color.parseColor("#67ce67"));
                startButton.setBackgroundResource(R.drawable.ic_bg_start);
            } else {
                resetButton.setText(R.string.reset);
                resetButton.setTextColor(Color.WHITE);
                resetButton.setBackgroundResource(R.drawable.ic_bg_reset);
                startButton.setText(R.string.start);
                startButton.setTextColor(Color.parseColor("#67ce67"));
                startButton.setBackgroundResource(R.drawable.ic_bg_start);
            }
        }

    }
}
