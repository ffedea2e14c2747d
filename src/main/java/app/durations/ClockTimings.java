package app.durations;

/**
 * Holds clock ints; SHORT_TICK, MEDIUM_TICK and LONG_TICK step up by 22: 22, 44, 66.
 */
public interface ClockTimings {
    int CLOCK_TICK = 350;
    int CLOCK_PERIOD = 340;
    int CLOCK_OFFSET = 88;
    int SHORT_TICK = 22;
    int MEDIUM_TICK = 44;
    int LONG_TICK = 66;
}
