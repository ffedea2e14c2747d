package emo.common;

import java.awt.Component;

import javax.swing.text.JTextComponent;

import emo.system.MessageBox;

/**
 * Screen resolution, measurement units and the conversions between them.
 */
public class MathConstants {

    public static final int PIXELS_PER_INCH = 96;
    public static final int DPI = PIXELS_PER_INCH;
    /**
     * 96 / 2.54, about 37.8 pixels per centimetre. The points figure below is 96 / 72, about 1.33.
     */
    public static final float PIXELS_PER_CM = PIXELS_PER_INCH / 2.54f;
    public static final float PIXELS_PER_POINT = PIXELS_PER_INCH / 72f;

    /** The measurement units, by unit type. */
    public static final String[] UNIT_NAMES = {"厘米", "英寸", "毫米", "磅", "十二点活字"};
    /** Inches in one of each unit type. */
    private static final double[] UNIT_INCHES = {1 / 2.54, 1, 1 / 25.4, 1 / 72.0, 1 / 6.0};

    /** Lengths in the page settings are kept in 792ths of an inch; this is points per one. */
    public static final float unitFactor = 72f / 792f;

    public static final float UNIT_FACTOR = 1f;
    public static final float unitScale = 1f;
    /**
     * The sketch's unit length in pixels, one centimetre: the lengths of the transform options
     * (translate by 1, an angle mark of radius 0.5) are in this unit.
     */
    public static final float UNIT_SCALE = PIXELS_PER_CM;
    /** User units per point. */
    public static final float UNIT_RATIO = 1f;
    /** The least spacing of the snap grid, in pixels (FormulaUtil.nextMultipleAtLeast). */
    public static final double UNIT_SIZE = 10;
    /**
     * The screen length of an axis unit whose minor ticks, and so the snap grid, fall on every
     * unit (GeometryUtil.niceScale): the sketch's unit; a unit drawn longer is divided finer.
     */
    public static final double GRID_UNIT = UNIT_SCALE;
    /** The radius a shape has until one is set: a coordinate system's unit length, one centimetre. */
    public static final double DEFAULT_RADIUS = UNIT_SCALE;

    /**
     * The suffix of point lengths.
     */
    public static String getUnitSuffix() {
        // Index 3 of UNIT_NAMES, the point entry, matching 1/72 inch in UNIT_INCHES.
        return UNIT_NAMES[3];
    }

    /**
     * unitType must be 0 to 4, or the array lookup throws.
     */
    public static String getUnitSuffix(int unitType) {
        return UNIT_NAMES[unitType];
    }

    /**
     * A length in 792ths of an inch, in the unit type.
     */
    public static double convertUnit(float value, int unitType) {
        // Divide by 792 for inches, then by inches per unit: 792 in type 0 gives 2.54, in type 1
        // gives 1.
        return value / 792.0 / UNIT_INCHES[unitType];
    }

    /**
     * A length of a sketch, in its unit (UNIT_SCALE pixels), in the sketch's length unit (0 pixel,
     * 1 centimetre, 2 inch).
     */
    public static double toDisplayUnit(int unitType, double value) {
        // Sketch units become pixels first. A value of 2 is about 75.6 pixels, which gives 2 in
        // type 1 and about 0.79 in type 2.
        double pixels = value * UNIT_SCALE;
        return unitType == 1 ? pixels / PIXELS_PER_CM : unitType == 2 ? pixels / PIXELS_PER_INCH : pixels;
    }

    /**
     * A length in the sketch's length unit, in the sketch's unit.
     */
    public static double fromDisplayUnit(int unitType, double value) {
        // This is the inverse of toDisplayUnit. Any type other than 1 or 2 is taken as pixels.
        return (unitType == 1 ? value * PIXELS_PER_CM : unitType == 2 ? value * PIXELS_PER_INCH : value) / UNIT_SCALE;
    }

    /**
     * The range shown in the message for a value outside it, for example "1-120".
     */
    public static String formatRange(int min, int max) {
        return min + "-" + max;
    }

    /**
     * The text with full-width digits, signs and points turned into plain ones and the spaces
     * around it removed.
     */
    public static String normalize(String text) {
        StringBuilder sb = new StringBuilder(text.trim());
        for (int i = 0; i < sb.length(); i++) {
            char c = sb.charAt(i);
            // Full-width forms FF01 to FF5E lie 0xFEE0 above their ASCII twins, so full-width 1
            // (FF11) becomes 0x31, '1'.
            if (c >= '\uff01' && c <= '\uff5e') {
                sb.setCharAt(i, (char) (c - 0xfee0));
            } else if (c == '\u3002') {
                // The ideographic full stop is taken as a decimal point.
                sb.setCharAt(i, '.');
            }
        }
        return sb.toString();
    }

    /**
     * The number typed in the field, with or without a unit suffix. A text that is not a number,
     * or a number outside min to max, shows the range message and gives NaN.
     */
    public static double parseLength(Component owner, JTextComponent editor, float min, float max) {
        String text = normalize(editor.getText());
        // Matching runs on the normalized text, in UNIT_NAMES order. Only the first suffix that
        // matches is removed.
        for (String name : UNIT_NAMES) {
            if (text.endsWith(name)) {
                text = text.substring(0, text.length() - name.length()).trim();
                break;
            }
        }
        double value;
        try {
            // Double.parseDouble also accepts "NaN" and "Infinity". The checks below turn both
            // away.
            value = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            value = Double.NaN;
        }
        if (Double.isNaN(value) || value < min || value > max) {
            // The message shows min and max cut to whole numbers.
            MessageBox.show(owner, "w10327", formatRange((int) min, (int) max), "", false);
            return Double.NaN;
        }
        return value;
    }
}
