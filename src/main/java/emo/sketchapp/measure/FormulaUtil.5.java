package emo.sketchapp.measure;

import emo.attribute.AngleUnit;
import emo.common.MathConstants;
import emo.graphics.arrow.ArrowMath;
import emo.sketchapp.editor.EditState;
import emo.sketchapp.editor.SketchController;
import emo.sketchapp.editor2.ShapeController;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.geoobj.SketchUtils;
import emo.sketchapp.animation.motion.PathBuilder;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;

// Unit conversions, number formatting, and stroke and arrow geometry helpers
// for measurements.
public class FormulaUtil
{
    // Arrow presets, four values each, indexed by the handle mode.
    private static final int[][] ARROW_PARAMS;
    // Line widths indexed by the border style.
    private static final float[] SCALE_TABLE;
    // Unit name shown for angles that are not in π radians.
    private static String SYMBOL_DEGREE;

    /**
     * Picks a handle and starts animation 0 or 1 with its view coordinates. Only anchorCount 0 and
     * 1 do anything. Without stopHandle, a handle is searched for only when the matching primary
     * or secondary slot is still empty, so an already-set slot leaves the call doing nothing.
     */
    public static void addAnchorPoints(SketchController controller, int anchorCount,
                                       StyledObject stopHandle)
    {
        ArrayList list = new ArrayList();
        double scale = controller.getEditor().getScale();
        Point2D viewOrigin = controller.getEditor().getOrigin();
        EditState state = controller.getDragState();
        ArrayList elements = controller.getDocument().getElements();

        if (anchorCount == 0)
        {
            StyledObject handle = null;
            if (stopHandle != null) {
                handle = stopHandle;
            } else if (state.getPrimary() == null && elements != null) {
                int count = elements.size();
                // Takes the first element on layer 0. If none exists, handle stays null and no
                // animation starts.
                for (int i = 0; i < count; i++) {
                    StyledObject style = (StyledObject) elements.get(i);
                    if (style.getLayerIndex() == 0) {
                        handle = style;
                        break;
                    }
                    handle = null;
                }
            }
            if (handle != null) {
                state.setPrimary(handle);
                // Model-to-view mapping is scale * value + origin, truncated to int. With scale 2,
                // value 10 and origin 5, this gives 25.
                int x = (int) (scale * handle.getOpacity() + viewOrigin.getX());
                int y = (int) (scale * handle.getRotation() + viewOrigin.getY());
                list.add(Integer.valueOf(x));
                list.add(Integer.valueOf(y));
                controller.startAnimation(0, list);
            }
            return;
        }

        if (anchorCount == 1)
        {
            StyledObject handle2 = null;
            if (stopHandle != null) {
                handle2 = stopHandle;
            } else if (state.getSecondary() == null && elements != null) {
                int count = elements.size();
                for (int i = 0; i < count; i++) {
                    StyledObject style = (StyledObject) elements.get(i);
                    int kind = style.getLayerIndex();
                    // Only elements on layers 1 to 3 qualify for the second anchor.
                    if (kind == 1 || kind == 2 || kind == 3) {
                        handle2 = style;
                        break;
                    }
                    handle2 = null;
                }
            }
            if (handle2 != null) {
                state.setSecondary(handle2);
                // Two view points are produced, and they are passed as x1, y1, x2, y2 in that
                // order.
                Point2D[] coords = GeometryUtil.toViewPoints(controller.wrapNode(handle2),
                        scale, viewOrigin);
                int x1 = (int) coords[0].getX();
                int y1 = (int) coords[0].getY();
                int x2 = (int) coords[1].getX();
                int y2 = (int) coords[1].getY();
                list.add(Integer.valueOf(x1));
                list.add(Integer.valueOf(y1));
                list.add(Integer.valueOf(x2));
                list.add(Integer.valueOf(y2));
                controller.startAnimation(1, list);
            }
        }
    }

    /**
     * Id 0 and id 2 have their own labels. Every other id, including 1, gets the default label.
     */
    private static String getLengthUnitName(AngleUnit unit) {
        int unitId = SketchUtils.getIntDefault(unit, 20, 3);
        switch (unitId) {
        case 0:
            return "像素";
        case 2:
            return "英寸";
        }
        return "厘米";
    }

    /**
     * Unit id 1 divides by PIXELS_PER_CM and id 2 divides by PIXELS_PER_POINT and 71.9989…. Every
     * other id returns the value unchanged. fromDisplayLength applies the exact inverse.
     */
    public static double toDisplayLength(double value, AngleUnit unit) {
        int unitId = SketchUtils.getIntDefault(unit, 20, 3);
        if (unitId == 1) {
            return value / MathConstants.PIXELS_PER_CM;
        }
        if (unitId == 2) {
            return value / MathConstants.PIXELS_PER_POINT / 71.998901367187500;
        }
        return value;
    }

    public static double toDisplayArea(double value, AngleUnit unit) {
        int unitId = SketchUtils.getIntDefault(unit, 20, 3);
        if (unitId == 1) {
            return value / (MathConstants.PIXELS_PER_CM * MathConstants.PIXELS_PER_CM);
        }
        if (unitId == 2) {
            // The area divisor is the square of the length factor, since 71.9989… squared is about
            // 5183.84. Keep the two in step.
            return value / (MathConstants.PIXELS_PER_POINT * MathConstants.PIXELS_PER_POINT)
                    / 5183.841796875;
        }
        return value;
    }

    public static double fromDisplayLength(double value, AngleUnit unit) {
        int unitId = SketchUtils.getIntDefault(unit, 20, 3);
        if (unitId == 1) {
            return value * MathConstants.PIXELS_PER_CM;
        }
        if (unitId == 2) {
            return value * MathConstants.PIXELS_PER_POINT * 71.998901367187500;
        }
        return value;
    }

    /**
     * Unit 1 treats the value as degrees and drops its sign, and unit 2 keeps the sign. Any other
     * unit treats the value as a multiple of π, so 0.5 becomes about 1.5708.
     */
    public static double angleToRadians(double value, AngleUnit unit) {
        int unitId = SketchUtils.getIntDefault(unit, 20, 1);
        if (unitId == 1) {
            return Math.abs(Math.toRadians(value));
        }
        if (unitId == 2) {
            return Math.toRadians(value);
        }
        return value * 3.141592653589793;
    }

    /**
     * Same as angleToRadians, except the π-multiple case returns the value unscaled.
     */
    public static double angleToRadiansRaw(double value, AngleUnit unit) {
        int unitId = SketchUtils.getIntDefault(unit, 20, 1);
        if (unitId == 1) {
            return Math.abs(Math.toRadians(value));
        }
        if (unitId == 2) {
            return Math.toRadians(value);
        }
        return value;
    }

    /**
     * Branch order matters. Style 458752 goes to convertAngle only when lineJoin is 1. Otherwise
     * it can reach the curve-node branch, where it is converted from document units before the
     * length conversion.
     */
    public static double adjustByUnit(StyledObject style, double value) {
        if (style.getStyleId() == 458762
                || style.getStyleId() == 458769
                || (style.getStyleId() == 458752 && style.getLineJoin() == 1))
        {
            if (style.getStyleId() == 458752) {
                value = convertAngle(value, style.getPaintStyle());
            } else {
                value = convertAngle(value, style.getPaintStyle());
            }
        }
        else if (style.getStyleId() == 458755) {
            value = toDisplayArea(value, style.getPaintStyle());
        }
        else if (style.getStyleId() == 458767) {
            int lineJoin = style.getLineJoin();
            if (lineJoin == 1) {
                value = convertAngle(value, style.getPaintStyle());
            } else if (lineJoin == 2) {
                value = toDisplayLength(value, style.getPaintStyle());
            }
        }
        else if (isCurveNode(style)) {
            if (style.getStyleId() == 458752) {
                value = SketchUtils.fromDocumentUnits((float) value);
                value = toDisplayLength(value, style.getPaintStyle());
            } else {
                value = toDisplayLength(value, style.getPaintStyle());
            }
        }
        return value;
    }

    private static double roundToPrecision(double value, StyledObject style) {
        int lineJoin = style.getLineJoin();
        int precision = style.getFontSize();
        // An unset precision is taken from the paint style. The value passed with it depends on
        // lineJoin: 2 for lineJoin 1, 4 for lineJoin 2 or 3, and 5 otherwise.
        if (precision == Integer.MAX_VALUE) {
            if (lineJoin == 1) {
                precision = SketchUtils.getIntDefault(style.getPaintStyle(), 20, 2);
            } else if (lineJoin == 2 || lineJoin == 3) {
                precision = SketchUtils.getIntDefault(style.getPaintStyle(), 20, 4);
            } else {
                precision = SketchUtils.getIntDefault(style.getPaintStyle(), 20, 5);
            }
        }
        // Precision 1 to 5 rounds to that many decimals. Any other value, including 0 and
        // negatives, rounds to a whole number.
        switch (precision) {
        case 1:
            value = (double) Math.round(10.0 * value) / 10.0;
            break;
        case 2:
            value = (double) Math.round(100.0 * value) / 100.0;
            break;
        case 3:
            value = (double) Math.round(1000.0 * value) / 1000.0;
            break;
        case 4:
            value = (double) Math.round(10000.0 * value) / 10000.0;
            break;
        case 5:
            value = (double) Math.round(100000.0 * value) / 100000.0;
            break;
        default:
            value = Math.round(value);
            break;
        }
        return value;
    }

    private static String formatWithPrecision(double val, StyledObject style) {
        if (Double.isInfinite(val) || Double.isNaN(val)) {
            return "∞";
        }
        // Integer.MAX_VALUE means no precision is set on the style, so it falls back to the paint
        // style's setting read with 4.
        int precision = style.getFontSize();
        if (precision == Integer.MAX_VALUE) {
            precision = SketchUtils.getIntDefault(style.getPaintStyle(), 20, 4);
        }
        int decimals;
        double rounded;
        String amount = null;
        // Doubles with large or tiny magnitudes print in E notation, and only the mantissa is
        // rounded. For example, 1.23456E-7 at precision 2 rounds 1.23456 to 1.23 and then
        // reattaches "E-7", giving "1.23E-7".
        String s = String.valueOf(val);
        // Split off the exponent so that only the mantissa is rounded.
        int expIndex = s.indexOf('E');
        if (expIndex != -1) {
            amount = s.substring(expIndex);
            val = Double.valueOf(s.substring(0, expIndex));
        }
        switch (precision) {
        case 1:
            decimals = 1;
            rounded = (double) Math.round(10.0 * val) / 10.0;
            break;
        case 2:
            decimals = 2;
            rounded = (double) Math.round(100.0 * val) / 100.0;
            break;
        case 3:
            decimals = 3;
            rounded = (double) Math.round(1000.0 * val) / 1000.0;
            break;
        case 4:
            decimals = 4;
            rounded = (double) Math.round(10000.0 * val) / 10000.0;
            break;
        case 5:
            decimals = 5;
            rounded = (double) Math.round(100000.0 * val) / 100000.0;
            break;
        default:
            decimals = 0;
            rounded = (double) Math.round(val);
            break;
        }
        String text = Double.toString(rounded);
        StringBuffer buf = new StringBuffer();
        int length = text.length();
        int dot = text.indexOf('.');
        // Double.toString of a finite double always contains a '.', so this keeps the integer
        // part, turning "3.0" into "3".
        if (decimals == 0) {
            buf.append(text.subSequence(0, dot));
        } else {
            buf.append(text);
            // This pads with trailing zeros up to the requested decimals. For example, 2.5 at 3
            // decimals gives text "2.5", with length 3 and dot 1, so pad = 3 - 1 = 2 and the
            // result is "2.500".
            int pad = (dot != -1) ? (decimals - (length - 1 - dot)) : decimals;
            for (int i = 0; i < pad; i++) {
                buf.append('0');
            }
        }
        if (expIndex != -1 && amount != null && amount.length() > 0) {
            buf.append(amount);
        }
        return buf.toString();
    }

    /**
     * Inverse of angleToRadians. For the π unit, π/2 gives 0.5. Unit 1 again drops the sign.
     */
    public static double angleToDegrees(double value, AngleUnit unit) {
        int unitId = SketchUtils.getIntDefault(unit, 20, 1);
        if (unitId == 1) {
            return Math.abs(Math.toDegrees(value));
        }
        if (unitId == 2) {
            return Math.toDegrees(value);
        }
        return value / 3.141592653589793;
    }

    public static double angleToDegreesRaw(double value, AngleUnit unit) {
        int unitId = SketchUtils.getIntDefault(unit, 20, 1);
        if (unitId == 1) {
            return Math.abs(Math.toDegrees(value));
        }
        if (unitId == 2) {
            return Math.toDegrees(value);
        }
        return value;
    }

    private static String formatAngle(double val, StyledObject style) {
        if (Double.isInfinite(val) || Double.isNaN(val)) {
            return "∞";
        }
        int precision = style.getFontSize();
        if (precision == Integer.MAX_VALUE) {
            precision = SketchUtils.getIntDefault(style.getPaintStyle(), 20, 2);
        }
        int decimals;
        double rounded;
        String amount = null;
        String s = String.valueOf(val);
        // Split off the exponent so that only the mantissa is rounded.
        int expIndex = s.indexOf('E');
        if (expIndex != -1) {
            amount = s.substring(expIndex);
            val = Double.valueOf(s.substring(0, expIndex));
        }
        switch (precision) {
        case 1:
            decimals = 1;
            rounded = (double) Math.round(10.0 * val) / 10.0;
            break;
        case 2:
            decimals = 2;
            rounded = (double) Math.round(100.0 * val) / 100.0;
            break;
        case 3:
            decimals = 3;
            rounded = (double) Math.round(1000.0 * val) / 1000.0;
            break;
        case 4:
            decimals = 4;
            rounded = (double) Math.round(10000.0 * val) / 10000.0;
            break;
        case 5:
            decimals = 5;
            rounded = (double) Math.round(100000.0 * val) / 100000.0;
            break;
        default:
            decimals = 0;
            rounded = (double) Math.round(val);
            break;
        }
        String text = Double.toString(rounded);
        StringBuffer buf = new StringBuffer();
        int length = text.length();
        int dot = text.indexOf('.');
        if (decimals == 0) {
            buf.append(text.subSequence(0, dot));
        } else {
            buf.append(text);
            int pad = (dot != -1) ? (decimals - (length - 1 - dot)) : decimals;
            for (int i = 0; i < pad; i++) {
                buf.append('0');
            }
        }
        if (expIndex != -1 && amount != null && amount.length() > 0) {
            buf.append(amount);
        }
        return buf.toString();
    }

    /**
     * Unit id 0 gets the π-radians label, and every other id gets SYMBOL_DEGREE.
     */
    private static String getAngleUnitName(AngleUnit unit) {
        int unitId = SketchUtils.getIntDefault(unit, 20, 1);
        if (unitId == 0) {
            return "π弧度";
        }
        return SYMBOL_DEGREE;
    }

    private static String formatLength(double val, StyledObject style) {
        if (Double.isInfinite(val) || Double.isNaN(val)) {
            return "∞";
        }
        int precision = style.getFontSize();
        if (precision == Integer.MAX_VALUE) {
            precision = SketchUtils.getIntDefault(style.getPaintStyle(), 20, 5);
        }
        int decimals;
        double rounded;
        String amount = null;
        String s = String.valueOf(val);
        // Split off the exponent so that only the mantissa is rounded.
        int expIndex = s.indexOf('E');
        if (expIndex != -1) {
            amount = s.substring(expIndex);
            val = Double.valueOf(s.substring(0, expIndex));
        }
        switch (precision) {
        case 1:
            decimals = 1;
            rounded = (double) Math.round(10.0 * val) / 10.0;
            break;
        case 2:
            decimals = 2;
            rounded = (double) Math.round(100.0 * val) / 100.0;
            break;
        case 3:
            decimals = 3;
            rounded = (double) Math.round(1000.0 * val) / 1000.0;
            break;
        case 4:
            decimals = 4;
            rounded = (double) Math.round(10000.0 * val) / 10000.0;
            break;
        case 5:
            decimals = 5;
            rounded = (double) Math.round(100000.0 * val) / 100000.0;
            break;
        default:
            decimals = 0;
            rounded = (double) Math.round(val);
            break;
        }
        String text = Double.toString(rounded);
        StringBuffer buf = new StringBuffer();
        int length = text.length();
        int dot = text.indexOf('.');
        if (decimals == 0) {
            buf.append(text.subSequence(0, dot));
        } else {
            buf.append(text);
            int pad = (dot != -1) ? (decimals - (length - 1 - dot)) : decimals;
            for (int i = 0; i < pad; i++) {
                buf.append('0');
            }
        }
        if (expIndex != -1 && amount != null && amount.length() > 0) {
            buf.append(amount);
        }
        return buf.toString();
    }

    /**
     * A null style uses index 0. Negative indices map to 2 and indices above 8 map to 8. The
     * result is never below 1.0.
     */
    public static float getStrokeWidth(StyledObject style) {
        int idx = (style == null) ? 0 : style.getBorderStyle();
        if (idx < 0) {
            idx = 2;
        } else if (idx > 8) {
            idx = 8;
        }
        float stroke = 1.0f * SCALE_TABLE[idx] * MathConstants.PIXELS_PER_POINT;
        if (stroke < 1.0f) {
            stroke = 1.0f;
        }
        return stroke;
    }

    /**
     * Builds the line-end geometry for an anchor-kind shape. result[0] is the path returned by
     * cutShape and result[1] holds both arrow heads. Returns null when either argument is null,
     * the builder's handle index is not positive, the style id is not an anchor kind, or both
     * arrow kinds are 0.
     */
    public static Shape[] createLineEnds(ShapeController controller, PathBuilder builder) {
        if (controller == null || builder == null || builder.getHandleIndex() <= 0 ) {
            return null;
        }
        StyledObject style = controller.getModel();
        int id = style.getStyleId();
        if (!SketchUtils.isAnchorKind(id)) {
            return null;
        }
        int styleIndex = style.getBorderStyle();
        // An out-of-range border style is clamped to 0..8, with negatives going to 0.
        // getStrokeWidth sends negatives to 2 instead.
        if (styleIndex < 0) {
            styleIndex = 0;
        } else if (styleIndex > 8) {
            styleIndex = 8;
        }
        Shape[] result = new Shape[2];
        // Unlike getStrokeWidth, this width is not multiplied by PIXELS_PER_POINT and has no 1.0
        // floor, so the arrows are sized in the table's own units.
        float strokeWidth = 1.0f * SCALE_TABLE[styleIndex];
        int arrowA;
        int arrowB;
        int arrowLen;
        int arrowWidth;
        int handleMode = style.getHandleMode();
        // Integer.MAX_VALUE or -1 means the style gives its own arrow values. A kind of 0 on
        // either end sets that end's size to -1.
        if (handleMode == Integer.MAX_VALUE || handleMode == -1) {
            arrowA = style.getSpacingX();
            arrowB = style.getSpacingY();
            if (arrowA == 0) {
                arrowLen = -1;
            } else {
                arrowLen = style.getMarginTop();
            }
            if (arrowB == 0) {
                arrowWidth = -1;
            } else {
                arrowWidth = style.getMarginLeft();
            }
        } else {
            // Any other handleMode is used directly as a row index, so it must be within the
            // bounds of ARROW_PARAMS.
            int[] preset = ARROW_PARAMS[handleMode];
            arrowA = preset[0];
            arrowB = preset[1];
            arrowLen = preset[2];
            arrowWidth = preset[3];
        }
        if (arrowA == 0 && arrowB == 0) {
            return null;
        }
        // cutShape must run before computeEndpointsBetween, because the endpoints are computed
        // from the path it returns.
        Shape path = cutShape(arrowA, arrowB, arrowLen, arrowWidth, strokeWidth, builder);
        computeEndpointsBetween(builder, path);
        GeneralPath heads = new GeneralPath();
        // The tail (arrowB) is appended before the head (arrowA), so it comes first in the
        // combined path.
        GeneralPath tail = createArrowPath(arrowB, arrowWidth, strokeWidth, false);
        if (tail != null) {
            heads.append(tail, false);
        }
        GeneralPath head = createArrowPath(arrowA, arrowLen, strokeWidth, true);
        if (head != null) {
            heads.append(head, false);
        }
        result[0] = path;
        result[1] = heads;
        return result;
    }

    /**
     * Falls back when ArrowMath reports a zero span, using half the size, or 1.0 when the size is
     * 0. A size of 6 gives 3.0.
     */
    private static double computeSpan(int a, int b, float size) {
        double span = ArrowMath.getArrowSpan(a, b, size);
        if (span == 0.0) {
            span = (size == 0.0f) ? 1.0 : (size / 2.0);
        }
        return span;
    }

}
