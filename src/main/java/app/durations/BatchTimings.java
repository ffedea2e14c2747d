/*
 * Holds seven BATCH_ int constants plus BATCH_SIZE, all compile-time constants inlined into their
 * readers.
 */
package app.durations;

public interface BatchTimings {
    int BATCH_WINDOW = 365;
    int BATCH_TIMEOUT = 267;
    int BATCH_DELAY = 171;
    int BATCH_INTERVAL = 194;
    int BATCH_RETRY_DELAY = 164;
    int BATCH_FLUSH_DELAY = 148;
    int BATCH_MAX_WAIT = 170;
    int BATCH_SIZE = 50;
}
