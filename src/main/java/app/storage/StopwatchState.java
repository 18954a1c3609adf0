/*
 * Keeps stopwatch timing values and recorded laps as public fields, starting stopped with an empty
 * lap list.
 */
package app.storage;

import app.model.TimerState;

import java.util.ArrayList;

public class StopwatchState {

    public long startMillis;
    public long elapsedMillis;
    public long baseMillis;
    public boolean running = false;
    public ArrayList<TimerState> laps = new ArrayList<>();
    public long pausedMillis;
    public long lastLapMillis;

}
