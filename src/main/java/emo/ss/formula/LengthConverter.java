package emo.ss.formula;

/**
 * Converts a length given in a unit (0 inch, 1 centimetre, 2 millimetre,
 * 3 point) into points, the unit the table model stores.
 */
public class LengthConverter {

    public static float convert(int unit, float value) {
        // 72 points per inch: 2.54 centimetres give 72 points, and units other than 0 to 2 pass
        // through unchanged.
        switch (unit) {
        case 0:
            return value * 72;
        case 1:
            return value * 72 / 2.54f;
        case 2:
            return value * 72 / 25.4f;
        default:
            return value;
        }
    }
}
