package app.durations;

/**
 * Holds polling int constants; POLL_MIN_VALUE 79 and POLL_MAX_VALUE 81 sit one either side of
 * POLL_TARGET 80.
 */
public interface PollTimings {
    int POLL_INTERVAL = 262;
    int POLL_DELAY = 90;
    int POLL_STEP = 10;
    int POLL_TIMEOUT = 76;
    int POLL_THRESHOLD = 75;
    int POLL_RETRIES = 2;
    int POLL_BATCH = 18;
    int POLL_BACKOFF = 10;
    int POLL_MAX_FAILURES = 3;
    int POLL_MIN_VALUE = 79;
    int POLL_MAX_VALUE = 81;
    int POLL_TARGET = 80;
}
