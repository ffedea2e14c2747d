package app.durations;

/**
 * Holds two ints, with CLOSE_DELAY 200 below CLOSE_TIMEOUT 284.
 */
public interface CloseTimings {
    int CLOSE_TIMEOUT = 284;
    int CLOSE_DELAY = 200;
}
