package app.durations;

/**
 * Holds save ints; SAVE_MIN_WAIT 50 is below SAVE_MAX_WAIT 120 and equals SAVE_STEP_DELAY.
 */
public interface SaveTimings {
    int SAVE_DELAY = 150;
    int SAVE_TIMEOUT = 180;
    int AUTOSAVE_INTERVAL = 60;
    int SAVE_RETRY_DELAY = 132;
    int SAVE_MIN_WAIT = 50;
    int SAVE_STEP_DELAY = 50;
    int SAVE_MAX_WAIT = 120;
    int SAVE_STEP = 20;
}
