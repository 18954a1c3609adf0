package app.model;

/**
 * Class define timer status
 */
public class TimerState {

    public int count = 0;
    public long startTime;

    /**
     * The count starts at 0 for every new state.
     */
    public TimerState(long startTime){
        this.startTime = startTime;
    }

}
