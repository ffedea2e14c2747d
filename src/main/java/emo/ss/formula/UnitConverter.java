package emo.ss.formula;

import emo.common.MathConstants;

/**
 * Converts a length between points, as stored, and the display unit type
 * (MathConstants.UNIT_NAMES: 0 centimetre, 1 inch, 2 millimetre, 3 point, 4 pica).
 */
public class UnitConverter {

    public static float toDisplay(int unitType, float points) {
        return (float) MathConstants.convertUnit(points * 11, unitType);
    }

    public static float fromDisplay(int unitType, float value) {
        // Divides by the converted value of 11, the factor toDisplay applies, so the two undo each
        // other when convertUnit is proportional.
        return (float) (value / MathConstants.convertUnit(11, unitType));
    }
}
