package app.durations;

/**
 * Holds three ints, ordered PAUSE_STEP 16, PAUSE_SHORT 130, PAUSE_LONG 300.
 */
public interface PauseTimings {
    int PAUSE_LONG = 300;
    int PAUSE_SHORT = 130;
    int PAUSE_STEP = 16;
}
