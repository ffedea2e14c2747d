package emo.macro.modules.x72V;

/**
 * A spare position kept by a matcher.
 */
public class Slot {
}
