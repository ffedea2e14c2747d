package app.durations;

/**
 * Holds five ints; this SYNC_DELAY of 84 differs from the NetworkTimings SYNC_DELAY of 287.
 */
public interface SyncTimings {
    int SYNC_WINDOW = 160;
    int SYNC_STEP = 6;
    int SYNC_DELAY = 84;
    int SYNC_INTERVAL = 180;
    int SYNC_DURATION = 253;
}
