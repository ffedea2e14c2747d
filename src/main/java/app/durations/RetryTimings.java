package app.durations;

/**
 * Holds four ints; this RETRY_DELAY of 230 differs from the 95 and 50 in NetworkTimings and
 * UploadTimings.
 */
public interface RetryTimings {
    int RETRY_WINDOW = 330;
    int RETRY_DELAY = 230;
    int RETRY_BACKOFF = 140;
    int RETRY_LIMIT = 146;
}
