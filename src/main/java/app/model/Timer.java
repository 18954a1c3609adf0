package app.model;

/**
 * Class define state of the timer
 */
public class Timer {

    public long startMillis;
    /**
     * Stored in milliseconds, like the start time.
     */
    public long durationMillis;
    //If timer is running
    public boolean running;
    //If timer will vibrate when triggered
    public boolean vibrate;
    public String label;

    /**
     * All values are stored as given, with no range checks.
     */
    public Timer(long startMillis, long durationMillis, boolean running, boolean vibrate, String label){
        this.startMillis = startMillis;
        this.durationMillis = durationMillis;
        this.running = running;
        this.vibrate = vibrate;
        this.label = label;
    }

}
