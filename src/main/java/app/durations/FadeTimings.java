package app.durations;

/**
 * Holds three int constants; FADE_IN 355 is larger than FADE_OUT 217.
 */
public interface FadeTimings {
    int FADE_STEP = 2;
    int FADE_IN = 355;
    int FADE_OUT = 217;
}
