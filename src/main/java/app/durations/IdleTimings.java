package app.durations;

/**
 * Holds two ints; IDLE_TIMEOUT shares its name with the one in NetworkTimings, which holds 150
 * instead of 77.
 */
public interface IdleTimings {
    int IDLE_CHECK_INTERVAL = 5;
    int IDLE_TIMEOUT = 77;
}
