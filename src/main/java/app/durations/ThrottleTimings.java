package app.durations;

/**
 * Holds two ints; THROTTLE_WINDOW 170 is 9 below THROTTLE_INTERVAL 179.
 */
public interface ThrottleTimings {
    int THROTTLE_INTERVAL = 179;
    int THROTTLE_WINDOW = 170;
}
