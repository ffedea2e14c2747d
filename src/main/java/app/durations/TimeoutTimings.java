package app.durations;

/**
 * Holds seven timeout ints, ranging from TIMEOUT_SHORT 60 up to TIMEOUT_LONG 360, the largest.
 */
public interface TimeoutTimings {
    int TIMEOUT_LONG = 360;
    int TIMEOUT_SHORT = 60;
    int TIMEOUT_CONNECT = 140;
    int TIMEOUT_READ = 188;
    int TIMEOUT_WRITE = 80;
    int TIMEOUT_IDLE = 345;
    int TIMEOUT_GRACE = 95;
}
