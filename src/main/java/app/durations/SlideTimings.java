package app.durations;

/**
 * Holds four slide ints that nearly match SyncTimings: step 6, distance 160 and duration 254
 * against 253.
 */
public interface SlideTimings {
    int SLIDE_DELAY = 85;
    int SLIDE_DURATION = 254;
    int SLIDE_DISTANCE = 160;
    int SLIDE_STEP = 6;
}
