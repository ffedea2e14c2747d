/*
 * Groups int constants for animation placement and timing; interface fields are implicitly public,
 * static and final, so any implementing class reads them by simple name.
 */
package app.durations;

public interface AnimationTimings {
    int ANIMATION_WIDTH = 346;
    int ANIMATION_HEIGHT = 190;
    int START_X = 215;
    int START_Y = 155;
    int END_X = 130;
    int END_Y = 105;
    int PATH_WIDTH = 120;
    int PATH_HEIGHT = 110;
    int SPRITE_WIDTH = 70;
    int SPRITE_LEFT = 140;
    int SPRITE_TOP = 150;
    int DURATION = 200;
    int DELAY = 100;
    int STEP = 5;
    /**
     * OFFSET_X and ROTATION are the only negative values in this interface.
     */
    int OFFSET_X = -8;
    int OFFSET_Y = 15;
    int TRACK_LEFT = 170;
    int TRACK_TOP = 85;
    int TRACK_LENGTH = 51;
    int REPEAT_COUNT = 3;
    int SCALE_X = 2;
    int SCALE_Y = 2;
    int ROTATION = -30;
    int FADE_LENGTH = 50;
    int SHADOW_X = 2;
    int SHADOW_Y = 2;
    int LABEL_LEFT = 75;
    int LABEL_TOP = 155;
    int BUTTON_WIDTH = 70;
    int BUTTON_LEFT = 180;
    int BUTTON_TOP = 110;
}
