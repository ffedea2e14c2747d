package app.durations;

/**
 * Holds write ints; this WRITE_TIMEOUT is 300, while NetworkTimings declares 80 under the same
 * name.
 */
public interface WriteTimings {
    int WRITE_TIMEOUT = 300;
    int WRITE_DELAY = 60;
    int WRITE_INTERVAL = 140;
    int FLUSH_TIMEOUT = 300;
    int FLUSH_DELAY = 100;
    int COMMIT_TIMEOUT = 260;
    int COMMIT_DELAY = 95;
    int WRITE_MAX_WAIT = 200;
}
