package app.durations;

/**
 * Holds load ints; LOAD_MIN_WAIT 80 and LOAD_MAX_WAIT 290 bracket LOAD_DELAY 270, and LOAD_TIMEOUT
 * 300 is the largest.
 */
public interface LoadTimings {
    int LOAD_TIMEOUT = 300;
    int LOAD_DELAY = 270;
    int LOAD_MAX_WAIT = 290;
    int LOAD_STEP_DELAY = 108;
    int LOAD_INTERVAL = 100;
    int LOAD_RETRY_DELAY = 110;
    int LOAD_STEP = 20;
    int LOAD_FADE_IN = 190;
    int LOAD_FADE_OUT = 90;
    int LOAD_MIN_WAIT = 80;
}
