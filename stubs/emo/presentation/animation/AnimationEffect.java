/*
 * Stand-in for the presentation engine's AnimationEffect, which is not part of this program: only the
 * members the UOF presentation export calls, returning plain values (no slides, no effects).
 */
package emo.presentation.animation;

/**
 * Every getter returns 0, null or false and keeps no state, so any effect read from it has only
 * default values.
 */
public class AnimationEffect {
    public int getAfterEffect() {
        return 0;
    }

    public int getBackgroundColor() {
        return 0;
    }

    public int getBuildDelay() {
        return 0;
    }

    public int getBuildUnit() {
        return 0;
    }

    public int getColorValue() {
        return 0;
    }

    public int getCustomValue() {
        return 0;
    }

    public int getDelay() {
        return 0;
    }

    public int getDirection() {
        return 0;
    }

    public int getEffectCategory() {
        return 0;
    }

    public int getEffectId() {
        return 0;
    }

    public String getFontName() {
        return null;
    }

    public int getGraphicDelay() {
        return 0;
    }

    public int getGraphicId() {
        return 0;
    }

    public int getInterval() {
        return 0;
    }

    public int getPeriodIndex() {
        return 0;
    }

    public int getPresetIndex() {
        return 0;
    }

    public int getRepeatMode() {
        return 0;
    }

    public int getRotationDirection() {
        return 0;
    }

    public int getShape() {
        return 0;
    }

    public int getSpeed() {
        return 0;
    }

    public int getStartMode() {
        return 0;
    }

    public int getTargetId() {
        return 0;
    }

    public boolean hasInterval() {
        return false;
    }

    public boolean isReverseOrder() {
        return false;
    }

    public boolean isRewind() {
        return false;
    }
}
