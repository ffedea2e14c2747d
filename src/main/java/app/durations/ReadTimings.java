package app.durations;

/**
 * Holds three ints; READ_TIMEOUT here is 355, while NetworkTimings declares one of 180.
 */
public interface ReadTimings {
    int READ_TIMEOUT = 355;
    int READ_RETRIES = 2;
    int READ_DELAY = 217;
}
