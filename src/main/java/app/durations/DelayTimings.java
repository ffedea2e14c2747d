package app.durations;

/**
 * Holds delay ints; STEP_COUNT 6 times STEP_DELAY 10 gives 60, the same value as FRAME_DELAY.
 */
public interface DelayTimings {
    int INITIAL_DELAY = 150;
    int REPEAT_DELAY = 148;
    int LONG_DELAY = 244;
    int TOOLTIP_DELAY = 112;
    int HIDE_DELAY = 233;
    int FRAME_DELAY = 60;
    int CLICK_DELAY = 200;
    int HOVER_DELAY = 70;
    int STEP_DELAY = 10;
    int STEP_COUNT = 6;
}
