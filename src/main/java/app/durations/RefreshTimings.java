package app.durations;

/**
 * Holds four ints; SessionTimings also declares REFRESH_INTERVAL and REFRESH_DELAY, as 100 and
 * 130.
 */
public interface RefreshTimings {
    int REFRESH_INTERVAL = 220;
    int REFRESH_DELAY = 173;
    int REFRESH_TIMEOUT = 155;
    int REFRESH_STEP = 20;
}
