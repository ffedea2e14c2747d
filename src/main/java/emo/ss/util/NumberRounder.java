package emo.ss.util;

/**
 * Rounds a number to a count of decimal places.
 */
public class NumberRounder {

    public static double roundTo(double value, int digits) {
        double scale = Math.pow(10, digits);
        // Math.round rounds halves up, so roundTo(-1.5, 0) is -1.0; a negative digits value rounds
        // left of the point.
        return Math.round(value * scale) / scale;
    }
}
