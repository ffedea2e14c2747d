/*
 * Static helpers for a geometry sketch editor that compute each measurement node's value, store it
 * on the node with setLineWidth and, on request, return display text as alternating text and code
 * strings. formatMeasure chooses the calculation by style id, the describe family builds the name
 * shown before the value, and three formatters round numbers to the node's precision. Other groups
 * draw and measure tagged text runs with scaled fonts, render thumbnails, trim paths for arrow
 * heads and label axis ticks. SCRATCH_TRANSFORM, CACHED_FONT_INFO and the cached arrow fields are
 * mutable static state shared by every caller; createLineEnds fills the arrow fields before
 * createArrowPath reads them.
 */
package emo.sketchapp.measure;

import emo.fonts.ElementStyle;
import emo.graphics.paint.GradientFactory;
import emo.doc.AngleUnit;
import emo.sketchapp.animation.motion.DashStroke;
import emo.sketchapp.editor2.SketchController;
import emo.doc.layout.MeasureUtil;
import emo.text.font.FontFileParseKit;
import emo.text.font.GraphicsContext;
import emo.text.font.ScaledFont;
import emo.text.font.TextMetrics;
import emo.text.font.FontFactory;
import emo.text.style.TextStyle;
import emo.text.model.ArrayUtil;
import emo.sketchapp.SketchPanel;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.geoobj.SketchUtils;
import emo.formula.expr.FormulaEvaluator;
import emo.sketchapp.editor2.EditContext;
import emo.sketchapp.isketch.ISketchObj;
import emo.sketchapp.isketch.ISketchElement;
import emo.core.layout.GraphicsFactory;
import emo.common.MathConstants;
import emo.graphics.arrow.ArrowMath;
import emo.sketchapp.editor.EditState;
import emo.sketchapp.editor2.ShapeController;
import emo.sketchapp.animation.motion.PathBuilder;
import emo.graphics.shapes.ArcGeometry;
import emo.graphics.shapes.ArcGeometry.LineSegment;
import emo.sketchapp.dialog.CalcInputField;
import emo.sketchapp.util.FormulaTokenizer;
import emo.doc.model.AttributeWriter;
import emo.text.model.AttrSet;
import emo.sketchapp.editor.PageView;
import emo.sketchapp.geoobj.EditUtil;
import emo.sketchapp.undo.ShapeRecorder;
import emo.common.data.ObjectName;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.awt.geom.Arc2D;
import java.util.List;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.PathIterator;
import java.awt.geom.QuadCurve2D;
import java.util.Vector;
import java.util.regex.Matcher;

/**
 * 矢量画图的一些工具
 */
public class FormulaUtil {

    public final double TOLERANCE = 0.0001;
    public final double SNAP_DISTANCE = 0.005;
    public final String CREATE_TOOL_TEXT = "\u521b\u5efa\u65b0\u5de5\u5177";
    public final String SHOW_SCRIPT_VIEW_TEXT = "\u663e\u793a\u811a\u672c\u89c6\u56fe";
    /**
     * One transform reused by every transformShape call. Each non-identity call overwrites it, so
     * its contents describe the most recent such call.
     */
    static private AffineTransform SCRATCH_TRANSFORM = new AffineTransform();

    /**
     * Hands out the shared scratch transform itself, not a copy, so a caller that changes it
     * changes the shared object. transformShape resets it with setToScale, so leftover state does
     * not reach its result.
     */
    public static final AffineTransform getScratchTransform() {
        return SCRATCH_TRANSFORM;
    }

    /**
     * Clips with no translation, so the box is the plain 0..w by 0..h rectangle.
     */
    public static void clipSegment(ArcPathTool tool, double w, double h, double m, double x0, double y0) {
        clipSegment(tool, w, h, m, x0, y0, 0.0, 0.0);
    }

    // 求过 (x0, y0)、斜率为 m 的直线与平移后矩形边界的两个交点
    public static void clipSegment(ArcPathTool tool, double w, double h, double m, double x0, double y0, double dx, double dy) {
        // b is the y-intercept of the line y = m*x + b through (x0, y0). The clip box spans x from
        // -dx to w-dx and y from -dy to h-dy. Example: w=100, h=50, m=0.5, (x0,y0)=(0,10) and no
        // translation give b=10; the right edge yields y=60 (outside), the left edge (0,10), the
        // top edge y=50 gives x=80, and the bottom edge y=0 gives x=-20 (outside), so only the
        // left and top points survive.
        double b = y0 - m * x0;
        Point2D.Double p0 = null;
        Point2D.Double p1 = null;
        Point2D.Double p2 = null;
        Point2D.Double p3 = null;

        double x;
        double y;
        // Right edge: solve for y at x = w-dx and keep the point only when that y lies on the
        // edge.
        x = w - dx;
        y = m * x + b;
        if (y >= -dy && y <= h - dy) {
            p0 = new Point2D.Double(x, y);
        }

        x = 0 - dx;
        y = m * x + b;
        if (y >= -dy && y <= h - dy) {
            p1 = new Point2D.Double(x, y);
        }

        // Top and bottom edges solve for x instead. With m = 0 the division gives an infinite or
        // NaN x, which fails the range test, so a horizontal line is found only on the left and
        // right edges.
        y = h - dy;
        x = (y - b) / m;
        if (x >= -dx && x <= w - dx) {
            p2 = new Point2D.Double(x, y);
        }

        y = -dy;
        x = (y - b) / m;
        if (x >= -dx && x <= w - dx) {
            p3 = new Point2D.Double(x, y);
        }

        // The handles are written only when exactly one of the six two-point patterns holds. If
        // the line misses the box, or passes through a corner so that three or four edge tests
        // succeed, no branch matches and the handles keep the values they had. In the example
        // above p1 and p2 are set, so handle A becomes (0,10) and handle B (80,50).
        PointState state = tool.ensureShape();
        if (p0 == null && p1 == null && p2 != null && p3 != null) {
            state.setHandleA(p2);
            state.setHandleB(p3);
        } else if (p0 != null && p1 != null && p2 == null && p3 == null) {
            state.setHandleA(p0);
            state.setHandleB(p1);
        } else if (p0 == null && p1 != null && p2 != null && p3 == null) {
            state.setHandleA(p1);
            state.setHandleB(p2);
        } else if (p0 != null && p1 == null && p2 != null && p3 == null) {
            state.setHandleA(p0);
            state.setHandleB(p2);
        } else if (p0 != null && p1 == null && p2 == null && p3 != null) {
            state.setHandleA(p0);
            state.setHandleB(p3);
        } else if (p0 == null && p1 != null && p2 == null && p3 != null) {
            state.setHandleA(p1);
            state.setHandleB(p3);
        }

    }

    public final static int LEVEL_ONE = 1;

    public final static int LEVEL_TWO = 2;

    public final static int LEVEL_THREE = 3;

    public final static int LEVEL_FOUR = 4;

    public final static int LEVEL_FIVE = 5;

    /**
     * The fourth Color argument is alpha from 0 to 255, so 200 is mostly opaque, 150 about 60
     * percent and 100 about 40 percent.
     */
    public final static Color SHADOW_GRAY = new Color(150, 150, 150, 200);

    public final static Color BRIGHT_GREEN_ALPHA = new Color(0, 255, 0, 150);

    public final static Color SOFT_BLUE = new Color(100, 100, 200, 150);

    public final static Color SOFT_BLUE_FAINT = new Color(100, 100, 200, 100);

    public final static Color MUTED_ROSE = new Color(150, 100, 100, 150);

    public final static Color DARK_GRAY = new Color(50, 50, 50, 200);

    public final static Color GREEN = new Color(0, 200, 0, 150);

    /**
     * These colours use the three-argument constructor and so are fully opaque; NAVY and DARK_NAVY
     * hold the same RGB value.
     */
    public final static Color NAVY = new Color(0, 0, 128);

    public final static Color SILVER = new Color(192, 192, 192);

    public final static Color PURPLE = new Color(128, 0, 128);

    public final static Color DARK_NAVY = new Color(0, 0, 128);

    public final static Color DARK_GREEN = new Color(0, 128, 0);

    public final static Color DUSTY_ROSE = new Color(191, 127, 127);

    public final static Stroke DASH_STROKE = new DashStroke(5.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

    /**
     * Gradient from opaque red to fully transparent white, built by GradientFactory with 39 as its
     * first argument.
     */
    public final static Paint HIGHLIGHT_PAINT = GradientFactory.createPaint(39, new Color(255, 0, 0), new Color(255, 255, 255, 0));

    private static final float LINE_WIDTH = 6.0F;
    private static final BasicStroke THICK_STROKE = new BasicStroke(LINE_WIDTH);

    /**
     * Scratch style reused by resolveScaledFontId: each call with a density other than 1 loads the
     * font attributes into it and rescales its sizes, so afterwards it holds the scaled attributes
     * of the last font resolved. It is public and mutable, so outside code sees those values and
     * can change them.
     */
    public static ElementStyle CACHED_FONT_INFO = new ElementStyle();

    /**
     * Script codes stored in TextStyle.script. createTextStyle writes 1 for superscript and 2 for
     * subscript; drawRichText and measureRichText write PHASE_2 for runs tagged "1" and PHASE_1
     * for runs tagged "2".
     */
    public final static int PHASE_0 = 0;

    public final static int PHASE_1 = 1;

    public final static int PHASE_2 = 2;

    public final static int PHASE_3 = 3;

    public final static int PHASE_4 = 4;

    public final static int PHASE_5 = 5;

    /**
     * Draws tagged text runs and returns the x where the last run ends. texts alternates a tag and
     * a text: "3" starts a new line, "0" draws on the baseline in the base script, "1" on the
     * baseline with script PHASE_2, and "2" with script PHASE_1, raising the pen after the run.
     * Any other tag draws with whatever font is already set. An odd trailing element is ignored
     * because the loop steps in pairs below len-1. The font, text style and paint of g are
     * restored before returning.
     */
    public static float drawRichText(AngleUnit iv, GraphicsContext g, int unit, ArrayList texts, float x, float y, int flag, float density, float dpi) {
        // A null or empty list draws nothing and returns the start x.
        if (texts == null || texts.size() < 1)
            return x;
        // The style id is rescaled by density first, so the font, metrics, colour and text style
        // below all belong to the scaled size.
        int u = resolveScaledFontId(density, unit, iv);
        ScaledFont f = FontFactory.getFont(u, iv.getRoot());
        TextMetrics tr = FontFactory.getMetrics(f);
        ElementStyle fce = findFontInfo(iv, u);
        TextStyle ts = createTextStyle(iv, u);
        // The current text style, font and paint are saved so the per-run changes can be undone at
        // the end.
        TextStyle ots = g.getTextStyle();
        Font of = g.getFont();
        Paint op = g.getPaint();
        // flag 0 uses the style's own colour when it has one; any other flag, or a style without a
        // colour, draws in black.
        if (flag == 0 && fce != null && fce.getColor() != null)
            g.setColor(fce.getColor());
        else
            g.setColor(Color.black);

        // The style's own script is kept as the base, since each run overwrites ts.script and runs
        // tagged "0" and "3" go back to it.
        byte qk = ts.script;

        int len = texts.size();
        float xx = x;
        float yy = y;
        // Line height is the metrics height, plus a further 1/3.6 of it when the style has
        // emphasis marks, plus the absolute baseline offset. Example: height 18 with emphasis and
        // offset -2 gives 18 + 5 + 2 = 25.
        float first = tr.getHeight(ts);
        if (ts.emphasisMark > 0) {
            first += first / 3.6F;
        }
        float qt = first + Math.abs(ts.baselineOffset);
        int pos = 0;

        int sup;
        for (int n = 0; n < len - 1; n += 2) {
            sup = 0;
            String tag = (String) texts.get(n);
            // A line break moves x back to the start and y down one line. It does not reset yy, so
            // the next run needs tag "0" or "1" to put the pen on the new baseline; the break's
            // own text element is skipped by continue.
            if (tag.equals(CODE_THREE)) {
                ts.script = qk;
                xx = x;
                y += qt;
                continue;
            } else if (tag.equals(CODE_ZERO)) {
                ts.script = qk;
                yy = y;
                g.setFont(f, ts);
            } else if (tag.equals(CODE_ONE)) {
                ts.script = PHASE_2;
                yy = y;
                g.setFont(f, ts);
            } else if (tag.equals(CODE_TWO)) {
                ts.script = PHASE_1;
                sup = 1;
                g.setFont(f, ts);
            }

            String text = (String) texts.get(n + 1);
            // The width is measured before drawing so x advances by exactly the drawn width.
            float w = MeasureUtil.measureChars(text.toCharArray(), tr, ts, 0F, null, 0, false, (short) 0, 0, f.flags | 0x200);
            MeasureUtil.drawChars(text.toCharArray(), xx, yy, g, tr, null, (byte) 0, false, 0, (byte) 0, f.flags | 0x200, 1.0F, false);

            // After a "2" run the pen moves up by the font size times FontFileParseKit.SCRIPT[3];
            // the next "0" or "1" run resets yy to the baseline.
            if (sup != 0) {
                yy -= f.getSize() * FontFileParseKit.SCRIPT[3];
            }
            xx += w;
        }

        // The saved font and text style are put back and the paint reset to the saved paint.
        g.setFont(of, ots);
        g.setPaint(op);
        return xx;
    }

    private final static int SLOT_0 = 0;

    private final static int SLOT_1 = 1;

    private final static int SLOT_2 = 2;

    private final static int SLOT_3 = 3;

    private final static int SLOT_4 = 4;

    private final static int SLOT_5 = 5;

    /**
     * Suffix drawAxisTicks adds to tick labels on π axes; a label whose value is 1 becomes this
     * symbol alone.
     */
    private static String SYMBOL_PI = "π";

    /**
     * Placed between a name and its value in measurement text, and after a name when describe is
     * asked to append it.
     */
    private static String separator = " = ";

    /**
     * Returned by the describe helpers when there is nothing to show; callers test length() > 0
     * rather than comparing with it.
     */
    private static String EMPTY = "";

    /**
     * Prefix the describe helpers put before a pair of point names built from a node's children
     * when the node has no name.
     */
    private static String SYMBOL_METRE = "m";

    /**
     * Prefix describeTriple and describeVolume put before the names of three points.
     */
    private static String SYMBOL_ANGLE = "∠";

    /**
     * Prefix placed before the point names of an unnamed circle-like node in describeMeasure,
     * describeCircleOrArea and describeTerm.
     */
    private static String SYMBOL_ODOT = "⊙";

    /**
     * Prefix added before the vertex names of an unnamed polygon with exactly three vertices.
     */
    private static String SYMBOL_TRIANGLE = "△";

    // Unit name shown for angles that are not in π radians.
    private static String SYMBOL_DEGREE = "°";
    public final static int STATE_TWO = 2;
    /**
     * CODE_ZERO to CODE_THREE are the run tags drawRichText compares against; "-1" is the code the
     * measurement and describe methods pair with plain text, while they use "0" to "3" as codes
     * for other pieces.
     */
    public static final String CODE_MINUS_ONE = "-1";
    public static final String CODE_ZERO = "0";
    public static final String CODE_ONE = "1";
    public static final String CODE_TWO = "2";
    public static final String CODE_THREE = "3";
    public static final String CODE_FOUR = "4";
    /**
     * 12 is the last index of SCALE_TABLE, which has 13 entries.
     */
    public static final int MAX_SCALE_INDEX = 12;

    // Arrow presets, four values each, indexed by the handle mode.
    private static final int[][] ARROW_PARAMS = new int[][]{
            {0, 0, -1, -1},
            {0, 2, -1, 4},
            {2, 0, 4, -1},
            {2, 2, 4, 4},
            {0, 1, -1, 4},
            {1, 0, 4, -1},
            {1, 1, 4, 4},
            {4, 1, 4, 4},
            {1, 4, 4, 4},
            {4, 4, 4, 4},
            {5, 5, 4, 4}
    };

    // Line widths indexed by the border style.
    private static final float[] SCALE_TABLE = new float[]{
            0.25F,
            0.5F,
            0.75F,
            1.0F,
            1.5F,
            0.75F * 3.0F,
            3.0F,
            3.0F * 1.5F,
            2.0F * 3.0F,
            3.0F,
            3.0F * 1.5F,
            3.0F * 1.5F,
            2.0F * 3.0F
    };

    private static final float EPSILON = 1.0E-3F;

    /**
     * Cached arrow geometry written by setArrowPoint and setArrowAngle and read by
     * createArrowPath: cachedAscent and cachedDescent hold the start tip's x and y, and
     * cachedLeading the start angle in degrees.
     */
    private static float cachedAscent;

    private static float cachedDescent;

    private static float cachedLeading;

    /**
     * cachedSpacing and cachedWidthScale hold the end tip's x and y, and cachedHeightScale the end
     * angle in degrees. computeEndpoints and computeEndpointsBetween overwrite them, so they
     * describe the path only between that call and the createArrowPath calls that follow it.
     */
    private static float cachedSpacing;

    private static float cachedWidthScale;

    private static float cachedHeightScale;

    /**
     * Maps a shape by scaling then offsetting, giving (scaleX*x + offset.x, scaleY*y + offset.y).
     * The identity case returns the very same shape object; otherwise createTransformedShape
     * builds a new shape and the input is left as it was.
     */
    public static Shape transformShape(Shape shape, double scaleX, double scaleY, Point2D offset) {
        if (scaleX == 1.0D && scaleY == 1.0D && offset.getX() == 0.0D && offset.getY() == 0.0D) {
            return shape;
        } else {
            // translate is applied after setToScale, so it acts in unscaled space; dividing the
            // offset by the scale makes the final shift equal to offset. Example: scale 2 and
            // offset 10 map x = 5 to 2*(5 + 10/2) = 20, which is 2*5 + 10.
            SCRATCH_TRANSFORM.setToScale(scaleX, scaleY);
            // With a zero scale the division is skipped, so the offset is dropped and the shape
            // collapses onto zero on that axis.
            if (scaleX != 0.0D && scaleY != 0.0D) {
                SCRATCH_TRANSFORM.translate(offset.getX() / scaleX, offset.getY() / scaleY);
            }

            return SCRATCH_TRANSFORM.createTransformedShape(shape);
        }
    }

    /**
     * Draws one string with the same font set-up as drawRichText but without script runs or line
     * breaks, then restores the font, style and paint. Null or empty text returns before g is
     * touched.
     */
    public static void drawText(AngleUnit iv, GraphicsContext g, int unit, String text, float x, float y, int flag, float density, float dpi) {
        if (text == null || text.length() < 1)
            return;
        int u = resolveScaledFontId(density, unit, iv);

        ScaledFont f = FontFactory.getFont(u, iv.getRoot());
        TextMetrics tr = FontFactory.getMetrics(f);
        ElementStyle fce = findFontInfo(iv, u);
        TextStyle ts = createTextStyle(iv, u);
        TextStyle ots = g.getTextStyle();
        Font of = g.getFont();
        Paint op = g.getPaint();
        if (flag == 0 && fce != null && fce.getColor() != null)
            g.setColor(fce.getColor());
        else
            g.setColor(Color.black);
        g.setFont(f, ts);
        MeasureUtil.drawChars(text.toCharArray(), x, y, g, tr, null, (byte) 0, false, 0, (byte) 0, f.flags | 0x200, 1.0F, false);

        g.setFont(of, ots);
        g.setPaint(op);

    }

    /**
     * Returns {widest line, total height} for tagged runs laid out as drawRichText does. unit is
     * used as given and not rescaled by any density, so a caller measuring for a scaled draw
     * passes an already resolved id.
     */
    public static float[] measureRichText(AngleUnit iv, ArrayList texts, int unit) {
        ScaledFont f = FontFactory.getFont(unit, iv.getRoot());
        TextMetrics tr = FontFactory.getMetrics(f);
        TextStyle ts = createTextStyle(iv, unit);
        byte qk = ts.script;
        float pw = 0f, lw = 0f;

        int len = texts.size();
        float first = tr.getHeight(ts);
        if (ts.emphasisMark > 0) {
            first += first / 3.6F;
        }
        float lineHeight = first + Math.abs(ts.baselineOffset);
        // qt starts at one line so a single line measures one line high, and each "3" tag adds
        // another. Example: runs "0","ab","3","","0","c" give {max(width of ab, width of c), 2 *
        // lineHeight}; an empty list gives {0, lineHeight}.
        float qt = lineHeight;

        for (int n = 0; n < len - 1; n += 2) {
            String tag = (String) texts.get(n);
            // A break closes the current line: its width competes for the maximum and the next
            // line starts from zero.
            if (tag.equals(CODE_THREE)) {
                ts.script = qk;
                qt += lineHeight;
                lw = Math.max(lw, pw);
                pw = 0f;
            } else {
                if (tag.equals(CODE_ZERO)) {
                    ts.script = qk;
                } else if (tag.equals(CODE_ONE)) {
                    ts.script = PHASE_2;
                } else if (tag.equals(CODE_TWO)) {
                    ts.script = PHASE_1;
                }
                String text = (String) texts.get(n + 1);
                pw += MeasureUtil.measureChars(text.toCharArray(), tr, ts, 0f, null, 0, false, (short) 0, 0, f.flags | 0x200);
            }
        }
        // The last line has no closing break, so it is compared here.
        lw = Math.max(lw, pw);
        return new float[]{lw, qt};
    }

    /**
     * Returns {width, line height} of one string at the density-scaled font, so it matches what
     * drawText draws with the same density. Null or empty text gives {0, 0}.
     */
    public static float[] measureText(AngleUnit iv, int unit, float density, String text) {
        if (text == null || text.length() == 0)
            return new float[]{0, 0};
        int u = resolveScaledFontId(density, unit, iv);

        ScaledFont f = FontFactory.getFont(u, iv.getRoot());
        TextMetrics tr = FontFactory.getMetrics(f);
        TextStyle ts = createTextStyle(iv, u);

        float pw = 0f, lw = 0f;
        pw += MeasureUtil.measureChars(text.toCharArray(), tr, ts, 0f, null, 0, false, (short) 0, 0, f.flags | 0x200);
        // Height follows the same rule as the line height in drawRichText: metrics height, plus
        // 1/3.6 of it with emphasis marks, plus the absolute baseline offset.
        lw = tr.getHeight(ts);
        if (ts.emphasisMark > 0) {
            lw += lw / 3.6F;
        }
        lw += Math.abs(ts.baselineOffset);
        return new float[]{pw, lw};
    }

    /**
     * Builds a TextStyle from the element style for the id, or returns null when there is none.
     * When two competing attributes are both set the first wins: underline over double underline
     * (1, 2), superscript over subscript (1, 2), emboss over engrave (2, 3), outline over shadow
     * (1, 2); 0 means none.
     */
    public static TextStyle createTextStyle(AngleUnit iv, int unit) {
        ElementStyle fce = findFontInfo(iv, unit);
        if (fce == null) {
            return null;
        }
        TextStyle ts = new TextStyle();
        ts.fontType = (byte) fce.getFontType();
        ts.fontFamily = (fce.getFontFamily());
        ts.underline = (fce.getUnderline() > 0) ? (byte) 1 : (fce.getDoubleUnderline() > 0) ? (byte) 2 : (byte) 0;
        ts.script = (fce.getSuperscript() > 0) ? (byte) 1 : (fce.getSubscript() > 0) ? (byte) 2 : (byte) 0;
        ts.strikethrough = (fce.getStrikethrough() > 0);
        ts.effect = (fce.getEmboss() > 0) ? (byte) 2 : (fce.getEngrave() > 0) ? (byte) 3 : (byte) 0;
        ts.outline = (fce.getOutline() > 0) ? (byte) 1 : (fce.getShadow() > 0) ? (byte) 2 : (byte) 0;
        return ts;
    }

    /**
     * Fetches the element style for the id from the root's attribute store through
     * ArrayUtil.createStyle.
     */
    public static ElementStyle findFontInfo(AngleUnit iv, int unit) {
        return ArrayUtil.createStyle(unit, iv.getRoot().getAttrStore());
    }

    /**
     * Looks up an id in the root's attribute store with an empty short array and the constant
     * 268435470, the same constant resolveScaledFontId passes to resolveAttrId.
     */
    public static int getDefaultFontId(AngleUnit iv) {
        short[] arr = new short[0];
        return iv.getRoot().getAttrStore().findAttrId(arr, 268435470);
    }

    /**
     * Maps a page rectangle to view space: the corner is scaled and offset, the size only scaled,
     * and each of the four values is truncated toward zero by the int casts. Example: x = 10.6,
     * scaleX = 2, offset.x = 5 gives a left of 26.2, stored as 26.
     */
    public static Rectangle scaledRectangle(double x, double y, double width, double height, double scaleX, double scaleY, Point2D offset) {
        double left = x * scaleX + offset.getX();
        double top = y * scaleY + offset.getY();
        return new Rectangle((int) left, (int) top, (int) (width * scaleX), (int) (height * scaleY));
    }

    /**
     * Same mapping as scaledRectangle for a single point, kept in double precision.
     */
    public static Point2D scaledPoint(double x, double y, double scaleX, double scaleY, Point2D offset) {
        double px = x * scaleX + offset.getX();
        double py = y * scaleY + offset.getY();
        return new Point2D.Double(px, py);
    }

    /**
     * Inverse of scaledPoint, truncated to whole units. Example: x = 26, offset.x = 5, scaleX = 2
     * gives 10.5, returned as 10. With either scale zero the input point is returned unchanged
     * apart from truncation.
     */
    public static Point inverseScalePoint(double x, double y, double scaleX, double scaleY, Point2D offset) {
        if (scaleX != 0.0D && scaleY != 0.0D) {
            double px = (x - offset.getX()) / scaleX;
            double py = (y - offset.getY()) / scaleY;
            return new Point((int) px, (int) py);
        } else {
            return new Point((int) x, (int) y);
        }
    }

    public static final Shape getHighlightShape(SketchController controller, double scaleX, double scaleY, Point2D offset) {
        // transformShape may return a general Path2D, so the integer bounds of the result are
        // taken.
        Rectangle rect = transformShape(controller.getBounds2(), scaleX, scaleY, offset).getBounds();
        // Three pixels of margin on each side, so the rectangle grows by six in width and in
        // height.
        int margin = 3;
        rect.setBounds(rect.x - margin, rect.y - margin, rect.width + margin * 2, rect.height + margin * 2);
        return rect;
    }

    /**
     * 绘制图像的一部分；当源区域与目标区域在同一图像中重叠时，先把图像复制到临时图像再绘制。
     */
    public static void drawImageClipped(Graphics g, Image v,
                                        int dx1, int dy1, int dx2, int dy2,
                                        int sx1, int sy1, int sx2, int sy2) {
        // All four comparisons need strict order, so a zero-width or zero-height source or
        // destination also counts as empty.
        if (dx1 >= dx2 || dy1 >= dy2 || sx1 >= sx2 || sy1 >= sy2)
            return;   //空窗口不抛出异常

        if (sy1 > dy1)   //src 在 dest 下面，不使用剪切优化方法
            g.drawImage(v, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null);
        else if (sy2 <= dy1)   //src 在 dest 上面，不使用剪切优化
            g.drawImage(v, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null);
        else if (sx2 >= dx1 && sx1 < dx2) {
            // The buffer has the full image size, so the same source coordinates address it
            // directly.
            BufferedImage tmp = new BufferedImage(v.getWidth(null),
                    v.getHeight(null), BufferedImage.TYPE_INT_ARGB);
            Graphics t = tmp.getGraphics();
            t.drawImage(v, 0, 0, null);
            t.dispose();

            g.drawImage(tmp, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null);
        } else
            g.drawImage(v, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null);
    }

    /**
     * Returns a style id whose font sizes are the given id's sizes times density. A density of
     * exactly 1 returns the id untouched; otherwise the attributes are loaded into
     * CACHED_FONT_INFO, the font size and the Asian font size are both multiplied, the style is
     * normalized and turned back into an id, and that id goes through resolveAttrId with the
     * document index. Example: 12 at density 1.5 becomes 18.
     */
    public static int resolveScaledFontId(float density, int unit, AngleUnit iv) {
        if (density == 1.0F) {
            return unit;
        }
        try {
            CACHED_FONT_INFO = ArrayUtil.getAttributes(unit, iv.getRoot().getAttrStore(), CACHED_FONT_INFO);
            float fontSize = CACHED_FONT_INFO.getFontSize();
            float asianFontSize = CACHED_FONT_INFO.getAsianFontSize();
            float scaledSize = fontSize * density;
            float scaledAsianSize = asianFontSize * density;
            // A scaled size of zero or below, from a zero size or a non-positive density, falls
            // back to the default font id.
            if (scaledSize > 0.0F) {
                CACHED_FONT_INFO.setFontSize((double) scaledSize * 1.0D);
                CACHED_FONT_INFO.setAsianFontSize((double) scaledAsianSize * 1.0D);
                ArrayUtil.normalize(CACHED_FONT_INFO);
                unit = ArrayUtil.resolveStyle(CACHED_FONT_INFO, iv.getRoot().getAttrStore());
                unit = iv.getRoot().getAttrStore().resolveAttrId(-1, -1, -1, 268435470, unit, iv.getIndex());
            } else {
                unit = getDefaultFontId(iv);
            }
            // The font cache is released on both successful paths, after the id is known.
            FontFactory.releaseCache(null);
            return unit;
        } catch (Exception e) {
            return unit;
        }
    }

    /**
     * Selection rectangle built from the controller's getOpacity, getRotation, getScale and
     * getAngle values, used as x, y, width and height. Each is cast to int before scaling, so
     * fractions are dropped in page space and again in view space; a one-pixel margin is then
     * added on every side.
     */
    public static Rectangle getSelectionRect(SketchController controller, double scaleX, double scaleY, Point2D offset) {
        int margin = 1;
        Rectangle rect = scaledRectangle((int) controller.getOpacity(), (int) controller.getRotation(), (int) controller.getScale(), (int) controller.getAngle(), scaleX, scaleY, offset);
        rect.setBounds(rect.x - margin, rect.y - margin, rect.width + margin * 2, rect.height + margin * 2);
        return rect;
    }

    /**
     * 按解析后的公式逐段绘制文字及附加图形，返回绘制结束时的坐标。
     * @param g 绘图画面
     * @param exp 已经解析过的公式，类型与文字交替排列
     * @param x 起始x坐标
     * @param y 起始y坐标
     * @param graphname 附加图形的类型
     */
    public static float[] drawSymbols(AngleUnit unit, GraphicsContext g, int fontstyle, ArrayList exp, float x, float y, int aline, float scale, float topovly, String graphname){
		// A null or empty list draws nothing, leaves g as it was and returns the start point.
		if(exp == null || exp.size() < 1) return new float[]{x, y};
        // The style id is rescaled by scale, as drawRichText does with density.
        fontstyle = resolveScaledFontId(scale, fontstyle, unit);
        ScaledFont ft = FontFactory.getFont(fontstyle, unit.getRoot());
        TextMetrics mt = FontFactory.getMetrics(ft);
        ElementStyle pwc = findFontInfo(unit, fontstyle);
        TextStyle ts = createTextStyle(unit, fontstyle);
        TextStyle oldTs = g.getTextStyle();
        Font oldFont = g.getFont();
        Paint oldcolor = g.getPaint();
        if(aline == 0 && pwc != null && pwc.getColor() != null){
            g.setColor(pwc.getColor());
        }else{
        	g.setColor(Color.black);
        }
        // The base script type is kept because ts.script is changed for each segment and has
        // to be reset on normal text and on line breaks.
        byte basicTS = ts.script;
        int len = exp.size();
        float tmpX = x;
        float tmpY = y;
        // Line height for breaks and for graph type "4": metrics height, plus 1/3.6 of it with
        // emphasis marks, plus the absolute baseline offset.
        float skipHeight = mt.getHeight(ts);
        if(ts.emphasisMark > 0){
        	skipHeight += skipHeight / 3.6f;//行高
        }
        skipHeight += Math.abs(ts.baselineOffset);
        // followFont starts as ft and is only ever set back to ft, so runs tagged "2" use the same
        // font as the others.
        ScaledFont followFont = ft;
        // Runs come in tag/text pairs: "3" is a break, "0" a baseline run, "1" a baseline run with
        // ts.script 2, and "2" a run with ts.script 1 whose pen y is not reset.
        for(int i = 0; i < len - 1; i += 2){
            boolean isScript = false;
            boolean superScript = false;
            String type = (String)exp.get(i);
            if(type.equals("3")){//换行
            	ts.script = basicTS;
                tmpX = x;
                y += skipHeight;//换行
                continue;
            }else if(type.equals("0")){//普通，基线水平
                tmpY = y;
                ts.script = basicTS;
                g.setFont(ft, ts);
            }else if(type.equals("1")){//上标
                tmpY = y;
                superScript = true;
                ts.script = 2;
                g.setFont(ft, ts);
            }else if(type.equals("2")){//下标
                isScript = true;
                ts.script = 1;
                g.setFont(followFont, ts);
            }
            String text = (String)exp.get(i + 1);
            
            float units = MeasureUtil.measureChars(text.toCharArray(), mt, ts, 0, null, 0, false, (short)0, 0, ft.flags|0x200);
            // graphname is compared with ==, so a decoration is chosen only when the caller passes
            // the literal constant itself (string literals are interned); a string built at run
            // time, or null, draws the text alone. Each decoration is drawn before the text of the
            // same run.
            if (graphname =="0"){ //圆弧
            	// Arc over the run: the chord is the run width and the rise is fixed at 5, so the
            	// radius is (half^2 + 25) / 10. Example: width 20 gives half 10 and radius 12.5;
            	// asin(10/12.5) is 53.13 degrees, reduced by 15/16 to 49.8, so the arc sweeps 99.6
            	// degrees centred on 90, the top of the circle. The bounding box top is tmpY - 3,
            	// so the arc's highest point sits 3 pixels above the pen y.
            	float lineYY = tmpY-3;//弧顶高度
    			float x0 = tmpX;
    			float x1 = tmpX + units;
            	final int arcrgdis = 5;
            	final float half = (x1-x0)/2.0f;
            	float arcrg = (half*half+arcrgdis*arcrgdis)/(2*arcrgdis);//弧半径
            	final double digree = Math.asin(half/arcrg)*180/Math.PI*15/16;//折半角
            	float center = (x0+x1)/2.0f;//圆心x值
            	Arc2D.Float arc= new Arc2D.Float();
    			arc.setArc(center-arcrg, lineYY, arcrg*2, arcrg*2, (float)(90-digree), (float)digree*2, Arc2D.OPEN);
    			g.draw(arc);	 
            }
            else if(graphname =="1" ){//直线
    			// Plain line along the pen y across the whole run, truncated to int pixels.
    			float lineYY =tmpY;
    			float x0 = tmpX;
    			float x1 = tmpX + units;
    				g.drawLine((int)x0,(int)lineYY,(int)x1,(int)lineYY);//画线
            }else if(graphname =="2" ){//单箭头
            	// Single arrow: the line plus two 2-pixel strokes at the right end pointing back
            	// toward the start.
            	float lineYY =tmpY;
    			float x0 = tmpX;
    			float x1 = tmpX + units;
    			
                g.drawLine((int)x0,(int)lineYY,(int)x1,(int)lineYY);//画线
                g.drawLine((int)x0,(int)lineYY,(int)x1,(int)lineYY);//画线
                
                g.drawLine((int)x1,(int)lineYY,(int)(x1-2),(int)(lineYY-2));//画斜线
                g.drawLine((int)x1,(int)lineYY,(int)(x1-2),(int)(lineYY+2));//画斜线
            }
            else if(graphname =="3" ){//双箭头
            	// Double arrow. For runs tagged "1" the line moves down, and for runs tagged "2"
            	// up, by the font size times SCRIPT[3]; both ends get 2-pixel strokes.
            	float lineYY = tmpY;
            	if(superScript){//上标
            		lineYY = lineYY + ft.getSize() * FontFileParseKit.SCRIPT[3];
            		followFont = ft;
            	}else if(isScript){//下标
            		lineYY = lineYY - ft.getSize() * FontFileParseKit.SCRIPT[3];
            		followFont = ft;
            	}
    			float x0 = tmpX;
    			float x1 = tmpX + units;
                g.drawLine((int)x0,(int)lineYY,(int)x1,(int)lineYY);//画线              
                g.drawLine((int)x0,(int)lineYY,(int)(x0+2),(int)(lineYY-2));//画斜线
                g.drawLine((int)x0,(int)lineYY,(int)(x0+2),(int)(lineYY+2));//画斜线
                g.drawLine((int)x1,(int)lineYY,(int)(x1-2),(int)(lineYY-2));//画斜线
                g.drawLine((int)x1,(int)lineYY,(int)(x1-2),(int)(lineYY+2));//画斜线
            }
            else if(graphname =="4" ){//下移一行的直线
            	// Type "4" moves the pen one line down before drawing, and the run's text is drawn
            	// on that lower line too. Since tmpY itself changes, later "2" runs continue from
            	// it while "0" and "1" runs reset to y.
            	tmpY += skipHeight;
            	float lineYY =tmpY;
    			float x0 = tmpX;
    			float x1 = tmpX + units;
    				g.drawLine((int)x0,(int)lineYY,(int)x1,(int)lineYY);//画线
            }
            
            MeasureUtil.drawChars(text.toCharArray(), tmpX, tmpY, g, mt, null, (byte)0, false, 0, (byte)0, ft.flags|0x200, 1.0f, false);
            // After a "2" run the pen y decreases by the font size times SCRIPT[3], so consecutive
            // "2" runs climb step by step.
            if(isScript){//下标
                tmpY -= ft.getSize() * FontFileParseKit.SCRIPT[3];
                followFont = ft;
            }
            tmpX += units;
        }
        g.setFont(oldFont, oldTs);
        g.setPaint(oldcolor);
        // Returns the pen position after the last run so a caller can continue drawing from there.
        return new float[]{tmpX, tmpY};
	}
    /**
     * 返回对象的测量信息字符串。每种测量可能都有多行信息。
     */
    public static String[] formatMeasure(final StyledObject styledObj) {
        return formatMeasure(styledObj, true);
    }

    /**
     * Dispatches on the measurement node's style id. Each handler recomputes the value and stores
     * it through setLineWidth; with includeHeader false most still do that and return null, while
     * formatDimension, polarText and formulaString are skipped entirely and conicEquation builds
     * its text anyway. 458757 and 458770 share polarText. Unknown ids return null without
     * computing anything.
     */
    public static String[] formatMeasure(final StyledObject styledObj, final boolean includeHeader) {
        switch (styledObj.getStyleId()) {
            case 458752:
                return includeHeader ? formatDimension(styledObj) : null;
            case 458753:
                return measureDistance(styledObj, includeHeader);
            case 458754:
                return measureDistanceBetween(styledObj, includeHeader);
            case 458755:
                return measureArea(styledObj, includeHeader);
            case 458756:
                return measurePerimeter(styledObj, includeHeader);
            case 458757:
                return includeHeader ? polarText(styledObj) : null;
            case 458758:
                return xDistanceText(styledObj, includeHeader);
            case 458759:
                return yDistanceText(styledObj, includeHeader);
            case 458760:
                return slopeText(styledObj, includeHeader);
            case 458761:
                return conicEquation(styledObj);
            case 458762:
                return measureTriangleArea(styledObj, includeHeader);
            case 458763:
                return arcLengthText(styledObj, includeHeader);
            case 458764:
                return radiusText(styledObj, includeHeader);
            case 458765:
                return ratioText(styledObj, includeHeader);
            case 458766:
                return measureDistance2(styledObj, includeHeader);
            case 458767:
                return evaluateFormula(styledObj, includeHeader);
            case 458768:
                return includeHeader ? formulaString(styledObj) : null;
            case 458769:
                return angleResult(styledObj, includeHeader);
            case 458770:
                return includeHeader ? polarText(styledObj) : null;
        }//end switch
        return null;
    }

    /**
     * Text for a 458752 node from the value already stored on it: lineJoin 2 shows a length, 1 an
     * angle with its unit, anything else the raw number. A node whose isVisible returns true gets
     * null.
     */
    public static String[] formatDimension(final StyledObject styledObj) {
    	if (styledObj.isVisible()) {
    		return null;
    	}
    	
        StringBuilder sb = new StringBuilder();
        sb.append(describe(styledObj));
        if(styledObj.getLineJoin() == 2){
        	// The stored value is first taken from document units with
        	// SketchUtils.fromDocumentUnits and then converted to the display unit.
        	double disValue = toDisplayLength(SketchUtils.fromDocumentUnits((float)styledObj.getLineWidth()), styledObj.getPaintStyle());
    		sb.append(formatWithPrecision(disValue,styledObj));
            sb.append(getLengthUnitName(styledObj.getPaintStyle()));
        }else if(styledObj.getLineJoin() == 1){
            double angle = angleToDegrees(styledObj.getLineWidth(),styledObj.getPaintStyle());
            sb.append(formatAngle(angle, styledObj));
            sb.append(getAngleUnitName(styledObj.getPaintStyle()));
        }else{
        	double disValue = styledObj.getLineWidth();
    		sb.append(formatWithPrecision(disValue,styledObj));
        }
        // Results are arrays of alternating text and code strings, here a single text with code
        // "-1".
        return new String[]{sb.toString(), "-1"};
    }

    /**
     * Distance between the start and end points of the first child's renderer, e.g. (0,0) to (3,4)
     * gives 5, stored on the measurement node. A missing panel or controller, or a disabled
     * controller, stores NaN and returns null.
     */
    public static String[] measureDistance(final StyledObject styledObj, boolean includeHeader) {
    	List hClz= styledObj.getChildren();
    	StyledObject pos1 = (StyledObject) hClz.get(0);
    	// The panel is found through the child's paint style, not the measurement node's.
    	SketchPanel panel = SketchPanel.findPanel(pos1.getPaintStyle());
    	SketchController line = panel==null? null : panel.getController().wrapNode(pos1);
    	if (line == null){
    		styledObj.setLineWidth(Double.NaN);
    		return null;
    	}
    	
		// Group nodes are repainted before their renderer values are read; the other measurements
		// below repeat this step.
		if (pos1.isGroup() || line.isGroup()) {
			line.repaint();
		}
		
    	if (!line.isEnabled()) {
    		styledObj.setLineWidth(Double.NaN);
    		return null;
    	}
    	
    	PointState hs = line.getRenderer();
        Point2D point1= hs.getStartPoint();
    	Point2D point2= hs.getEndPoint();
    	double distance = GeometryUtil.distance(point1.getX(), point1.getY(), point2.getX(), point2.getY());
    	styledObj.setLineWidth(distance);

    	// describe appends the name as (text, code) pairs; more than one element means a name was
    	// added, so the separator goes between it and the value.
    	if (includeHeader) {
            StringBuilder sb2 = new StringBuilder();
            String[] obj = new String[1];
            List vector =  new ArrayList();
            // The stored value stays in page units; only the text is converted to the display
            // unit.
            double distance2 = toDisplayLength(distance, styledObj.getPaintStyle());
            String pStringMeasure = getLengthUnitName(styledObj.getPaintStyle());
            pos1 = (StyledObject) hClz.get(0);
            describe(styledObj, vector);
            if(vector.size() > 1)sb2.append(separator);
            sb2.append(formatWithPrecision(distance2,styledObj));
            sb2.append(pStringMeasure);
            vector.add(sb2.toString());
            vector.add("-1");
            return (String[]) vector.toArray(obj);
        }//end if
    	
    	return null;
    }

    /**
     * Distance between the first two children, stored on the node. Two primitive children use
     * their getOpacity and getRotation values as x and y; a primitive with an anchor child uses
     * point-to-line distance; any other pair leaves the distance at 0. Fewer than two children, no
     * panel, or a missing or disabled controller store NaN and return null.
     */
    public static String[] measureDistanceBetween(final StyledObject styledObj, final boolean includeHeader) {
    	List hClz= styledObj.getChildren();
    	if(hClz != null && hClz.size() >= 2){
    		StyledObject pos1 = (StyledObject) hClz.get(0);
    		StyledObject pos2 = (StyledObject) hClz.get(1);
    		SketchPanel panel = SketchPanel.findPanel(styledObj.getPaintStyle());
    		if (panel == null) {
        		styledObj.setLineWidth(Double.NaN);
        		return null;
        	}
    		
    		SketchController line1 = panel.getController().wrapNode(pos1);
    		SketchController line2 = panel.getController().wrapNode(pos2);
    		
        	if (line1 == null || line2 == null) {
        		styledObj.setLineWidth(Double.NaN);
        		return null;
        	}
        	
        	if (pos1.isGroup() || line1.isGroup()) {
    			line1.repaint();
    		}
        		
        	if (pos2.isGroup() || line2.isGroup()) {
    			line2.repaint();
    		}
    		
        	if (!line1.isEnabled() || !line2.isEnabled()) {
        		styledObj.setLineWidth(Double.NaN);
        		return null;
        	}
        	
        	double distance = 0.0D;
        	int sty1=pos1.getStyleId();
        	int sty2=pos2.getStyleId();
        	double x1= pos1.getOpacity();
        	double y1= pos1.getRotation();
        	double x2= pos2.getOpacity();
        	double y2= pos2.getRotation();
        	if (SketchUtils.isPrimitiveType(sty1) && SketchUtils.isPrimitiveType(sty2)) {
        		distance = GeometryUtil.distance(x1, y1, x2, y2);
			
        	} else if (SketchUtils.isPrimitiveType(sty1) && SketchUtils.isAnchorKind(sty2)
        			|| SketchUtils.isAnchorKind(sty1) && SketchUtils.isPrimitiveType(sty2)) {
        		// The anchor-first order is swapped so pos1 is the point and pos2 the line, and
        		// the point's coordinates are read again.
        		if (SketchUtils.isAnchorKind(sty1)) {
        			StyledObject tmp = pos1;
        			pos1 = pos2;
        			pos2 = tmp;
        			int tmpCls = sty1;
        			sty1 = sty2;
        			sty2 = tmpCls;
        			x1 = pos1.getOpacity();
        			y1 = pos1.getRotation();
        		}
        		
        		// For these three anchor styles the foot of the perpendicular is used: the line
        		// through the renderer start with slope tan(rotation) meets the line through the
        		// point with slope tan(rotation + π/2). Example: rotation 0, start (0,0) and point
        		// (3,4) give the foot (3,0) and distance 4. If the lines do not meet the distance
        		// stays 0.
        		if (sty2 == 196610 || sty2 == 196609 || sty2 == 131073) {
        			line2 = panel.getController().wrapNode(pos2);
            		// Here a missing controller returns null without storing NaN, so the node
            		// keeps its previous value.
            		if (line2 == null) 
            			return null;
            		if (pos2.isGroup() || line2.isGroup())
                		line2.repaint();
            		PointState point2= line2.getRenderer();
    		
            		double pox11 = point2.getStartPoint().getX();
            		double pox12 = point2.getStartPoint().getY();
            		double slop = point2.getRotation() + Math.PI / 2;
            		double k1 = Math.tan(point2.getRotation()); // 斜率
            		double k2 = Math.tan(slop);
            		Point2D ptOfCross = GeometryUtil.intersectLines(pox11, pox12, k1, x1, y1, k2, null);
            		if (ptOfCross != null) {
            			distance = ptOfCross.distance(x1, y1);
            		}
        		} else {
        			double posX1 = 0.0;
        			double posY1 = 0.0;
        			double posX2 = 0.0;
        			double posY2 = 0.0;
        			// Other anchors supply two points of the line: a node with a non-zero index
        			// from its renderer's start and end, an index-0 node from its first two
        			// children's coordinates. If wrapNode gives null the points stay at the
        			// origin.
        			if (pos2.getIndex() != 0) {
        				line2 = panel.getController().wrapNode(pos2);
    					if (line2 != null){
    						PointState renderer = line2.getRenderer();
    						Point2D pt = renderer.getStartPoint();
    						posX1 = pt.getX();
    						posY1 = pt.getY();
    						pt = renderer.getEndPoint();
    						posX2 = pt.getX();
    						posY2 = pt.getY();
    					}
        			} else {
        				List children2 = pos2.getChildren();
        				StyledObject varPoint1 = (StyledObject) children2.get(0);
        				posX1 = varPoint1.getOpacity();
        				posY1 = varPoint1.getRotation();
        				varPoint1 = (StyledObject) children2.get(1);
        				posX2 = varPoint1.getOpacity();
        				posY2 = varPoint1.getRotation();
        			}
        			
            		// GeometryUtil.pointLineDistance receives the point and the two points of the
            		// line.
            		distance = GeometryUtil.pointLineDistance(x1, y1, posX1, posY1, posX2, posY2);
        		}
        	}
    		 
    		styledObj.setLineWidth(distance);
    		if (includeHeader) {
                StringBuilder sb2 = new StringBuilder();
                String[] obj = new String[1];
                List vector =  new ArrayList();
                double distance2 = toDisplayLength(distance, styledObj.getPaintStyle());
                String pStringMeasure = getLengthUnitName(styledObj.getPaintStyle());
                describe(styledObj, vector);
                if(vector.size() > 1)sb2.append(separator);
                sb2.append(formatWithPrecision(distance2,styledObj));
                sb2.append(pStringMeasure);
                vector.add(sb2.toString());
                vector.add("-1");
                return (String[]) vector.toArray(obj);
    		}//end if
    	} else {
    		styledObj.setLineWidth(Double.NaN);
    		return null;
    	}
    	
    	return null;
    }

    /**
     * Perimeter of the first child's shape, stored on the node: origin kinds and 327680 use 2πr,
     * 327682 an arc plus two radii, 327683 an arc plus its chord, and 327681 the summed path
     * through its points; other styles store 0. A missing or disabled controller stores NaN; a
     * 327681 shape that is not a PathBuilder returns null without storing anything.
     */
    public static String[] measurePerimeter(final StyledObject styledObj, final boolean includeHeader) {
    	final StyledObject pos1 = (StyledObject) styledObj.getChildren().get(0);
    	final int sty = pos1.getStyleId();
    	double perimeter = 0;
    	double radiu =0.0d;
    	SketchPanel panel = SketchPanel.findPanel(pos1.getPaintStyle());
    	final SketchController line = panel==null? null : panel.getController().wrapNode(pos1);
    	if (line == null){
    		styledObj.setLineWidth(Double.NaN);
    		return null;
    	}
    		
		if (pos1.isGroup() || line.isGroup()) {
			line.repaint();
		}
    		
    	if (!line.isEnabled()) {
    		styledObj.setLineWidth(Double.NaN);
    		return null;
    	}
    	
    	// The renderer scale is the radius; r = 10 gives 62.83.
    	if (SketchUtils.isOriginKind(sty) || sty == 327680) {
    		radiu = line.getRenderer().getScale();
    		perimeter = Math.PI * 2 * radiu;
    	} else if (sty == 327682) {
    		final PointState renderer = line.getRenderer();
    		final double scaleb =  renderer.getScale();
    		final double bendRadius = Math.abs(renderer.getBendRadius());
    		radiu = Math.toRadians(bendRadius);
    		perimeter = radiu * scaleb + 2 * scaleb;
		} else if (sty == 327683) {
			final PointState renderer = line.getRenderer();
			final double scale = renderer.getScale();
			final double startAngle = renderer.getBendAngle();
			final double bendRadius = renderer.getBendRadius();
			final double endAngle = startAngle + bendRadius;
			final double startAngleRadians = Math.toRadians(startAngle);
			final double endAngleRadians = Math.toRadians(endAngle);
			final Point2D centerPoint = renderer.getCenterPoint();
			final double centerX = centerPoint.getX();
			final double centerY = centerPoint.getY();

			final double startX = centerX + scale * Math.cos(startAngleRadians);
			final double startY = centerY + scale * Math.sin(startAngleRadians);
			final double endX = centerX + scale * Math.cos(endAngleRadians);
			final double endY = centerY + scale * Math.sin(endAngleRadians);
			radiu = Math.toRadians(bendRadius);
			final double startToEndDistance = GeometryUtil.distance(startX, startY, endX, endY);
			perimeter = startToEndDistance + Math.abs(radiu) * scale;
		} else if (sty == 327681) {
    		final Shape shape = line.getShape();
    		if(shape==null||!(shape instanceof PathBuilder))
    			return null;
    		float f[] = ((PathBuilder)shape).getCoords();
    		final int ptSize = ((PathBuilder)shape).getCoordCount();
    		final List pList = new ArrayList();
    		for (int i = 0; i < ptSize; i += 2) {
    			pList.add(new Point2D.Float(f[i], f[i + 1]));
    		}

    		perimeter = GeometryUtil.polylineLength(pList);
    	}

    	styledObj.setLineWidth(perimeter);
		if (includeHeader) {
			StringBuilder sb3 = new StringBuilder();
			String[] obj2 = new String[1];
			List vector2 = new ArrayList();
			final double perimeterInDisplayUnit = toDisplayLength(perimeter, styledObj.getPaintStyle());
            final String pStringMeasure2 = getLengthUnitName(styledObj.getPaintStyle());
            describe(styledObj, vector2);
            if(vector2.size() > 1)sb3.append(separator);
            sb3.append(formatWithPrecision(perimeterInDisplayUnit,styledObj));
            sb3.append(pStringMeasure2);
            vector2.add(sb3.toString());
            vector2.add("-1");
            return (String[]) vector2.toArray(obj2);
        }//end if
    	return null;
    }
    
    /**
     * Computes the angle GeometryUtil.angleSpan gives for the three children's points (getOpacity
     * and getRotation as x and y), stores it, and shows it as an angle. Each child needs an
     * enabled controller, otherwise NaN is stored and null returned. The children are checked in
     * order, so a failure at the second one leaves the first already repainted.
     */
    public static String[] measureTriangleArea(final StyledObject styledObj, final boolean includeHeader) {
    	double triAngle = 0.0;
    	SketchPanel panel = SketchPanel.findPanel(styledObj.getPaintStyle());
		if (panel == null) {
    		styledObj.setLineWidth(Double.NaN);
    		return null;
    	}
		
    	final List values = styledObj.getChildren();
    	StyledObject firstCld = (StyledObject) values.get(0);
    	SketchController line1 = panel.getController().wrapNode(firstCld);
    	if (line1 == null) {
    		styledObj.setLineWidth(Double.NaN);
    		return null;
    	}
    		
    	if (firstCld.isGroup() || line1.isGroup()) {
			line1.repaint();
		}
    		
    	if (!line1.isEnabled()) {
    		styledObj.setLineWidth(Double.NaN);
    		return null;
    	}
    	
    	double posX1 = firstCld.getOpacity();
		double posY1 = firstCld.getRotation();
		final StyledObject secondPt = (StyledObject) values.get(1);
		SketchController line2 = panel.getController().wrapNode(secondPt);
		if (line2 == null){
    		styledObj.setLineWidth(Double.NaN);
    		return null;
    	}
		
		if (secondPt.isGroup() || line2.isGroup()) {
			line2.repaint();
		}
			
		if (!line2.isEnabled()) {
    		styledObj.setLineWidth(Double.NaN);
    		return null;
    	}
		
		double posX2 = secondPt.getOpacity();
		double posY2 = secondPt.getRotation();
		final StyledObject thirdPt = (StyledObject) values.get(2);
		SketchController line3 = panel.getController().wrapNode(thirdPt);
		if (line3 == null){
    		styledObj.setLineWidth(Double.NaN);
    		return null;
    	}
		
		if (thirdPt.isGroup() || line3.isGroup()) {
			line3.repaint();
		}
			
		if (!line3.isEnabled()) {
    		styledObj.setLineWidth(Double.NaN);
    		return null;
    	}
		
		double posX3 = thirdPt.getOpacity();
		double posY3 = thirdPt.getRotation();
		triAngle = GeometryUtil.angleSpan(posX1, posY1, posX2, posY2, posX3, posY3);
		styledObj.setLineWidth(triAngle);
		if (includeHeader) {
			double ptiAngle = ((double) 0);
			StringBuilder sb4 = new StringBuilder();
			String[] obj3 = new String[1];
			List vector3 = new ArrayList();
			// angleToDegrees converts for display by the document's angle setting; the stored
			// value stays as angleSpan returned it.
			ptiAngle = angleToDegrees(triAngle, styledObj.getPaintStyle());
			String pStringMeasure3 = getAngleUnitName(styledObj.getPaintStyle());
			describe(styledObj, vector3);
			if (vector3.size() > 1)
				sb4.append(separator);
			sb4.append(formatAngle(ptiAngle, styledObj));
			sb4.append(pStringMeasure3);
			vector3.add(sb4.toString());
			vector3.add("-1");
			return (String[]) vector3.toArray(obj3);
		} // end if
		return null;
	}
    
    /**
     * Area of the first child's shape, stored on the node: πr² for origin kinds and 327680, a
     * sector for 327682, a circular segment for 327683 and a polygon for 327681; other styles
     * store 0. A missing controller returns null without storing NaN, and whether the controller
     * is enabled is not checked here.
     */
    public static String[] measureArea(final StyledObject styledObj, final boolean includeHeader) {
    	final StyledObject pos1 = (StyledObject) styledObj.getChildren().get(0);
    	final int sty = pos1.getStyleId();
    	double area = 0;
    	double radiu = 0;
    	SketchPanel panel = SketchPanel.findPanel(pos1.getPaintStyle());
    	SketchController line = panel==null? null : panel.getController().wrapNode(pos1);
    	if (line == null)
    		return null;
    		
		if (pos1.isGroup() || line.isGroup()) {
			line.repaint();
		}
			
    	if (SketchUtils.isOriginKind(sty) || sty == 327680) {
    		radiu = line.getRenderer().getScale();
    		area = Math.PI * Math.pow(radiu, 2);
    	}else if (sty == 327682) {
    		final PointState renderer = line.getRenderer();
    		final double scaleb = renderer.getScale();
    		final double bendRadius = Math.abs(renderer.getBendRadius());
			area = (Math.toRadians(bendRadius) / (2 * Math.PI)) * Math.PI * Math.pow(scaleb, 2);
		}else if (sty == 327683) {
			final PointState renderer = line.getRenderer();
			final double scale = renderer.getScale();
			final double startAngle = renderer.getBendAngle();
			final double bendRadius = renderer.getBendRadius();
			final double endAngle = startAngle + bendRadius;

			final double startAngleRadians = Math.toRadians(startAngle);
			final double endAngleRadians = Math.toRadians(endAngle);
			final Point2D centerPoint = renderer.getCenterPoint();
			final double centerX = centerPoint.getX();
			final double centerY = centerPoint.getY();

			final double startX = centerX + scale * Math.cos(startAngleRadians);
			final double startY = centerY + scale * Math.sin(startAngleRadians);
			final double endX = centerX + scale * Math.cos(endAngleRadians);
			final double endY = centerY + scale * Math.sin(endAngleRadians);

			radiu = Math.toRadians(bendRadius);
			area = (Math.abs(radiu) / (2 * Math.PI)) * Math.PI * Math.pow(scale, 2);

			final double triangleDistance = GeometryUtil.distance(startX, startY, endX, endY);
			// The triangle's height is the centre's distance from the chord and its base the chord
			// length.
			final double triangleangle = GeometryUtil.pointLineDistance(centerX, centerY, startX, startY,
					endX, endY);
			final double triangleArea = (triangleDistance * triangleangle) / 2 ;
			if (Math.abs(renderer.getBendRadius()) > 180) {
				area = area + triangleArea;
			} else if (Math.abs(renderer.getBendRadius()) < 180) {
				area = area - triangleArea;
			}

		} else if (sty == 327681) {
    		final Shape shape = line.getShape();
    		if(shape==null||!(shape instanceof PathBuilder))
    			return null;
    		float f[] = ((PathBuilder)shape).getCoords();
    		final int ptSize = ((PathBuilder)shape).getCoordCount();
    		final List pList = new ArrayList();
    		for (int i = 0; i < ptSize; i += 2) {
    			pList.add(new Point2D.Float(f[i], f[i + 1]));
    		}
    			
    		// GeometryUtil.polygonArea of the vertices read from the PathBuilder coordinates.
    		area = GeometryUtil.polygonArea(pList);
    	}
    	styledObj.setLineWidth(area);
		if (includeHeader) {
			StringBuilder sb5 = new StringBuilder();
			String[] obj4 = new String[1];
			List vector4 = new ArrayList();
            // Areas convert with toDisplayArea, and the text appends "^2" after the length unit.
            final double areaInDisplayUnit = toDisplayArea(area, styledObj.getPaintStyle());
            final String pStringMeasure4 = getLengthUnitName(styledObj.getPaintStyle());
            describe(styledObj, vector4);
            if(vector4.size() > 1)
            	sb5.append(separator);
            sb5.append(formatWithPrecision(areaInDisplayUnit,styledObj));
            sb5.append(pStringMeasure4);
            sb5.append('^');
            sb5.append('2');
            vector4.add(sb5.toString());
            vector4.add("-1");
            return (String[]) vector4.toArray(obj4);
        }//end if
		return null;
    }

    /**
     * Angle measurement: one child uses singleAngle, several use threePointAngle; both return
     * degrees, and the value is stored in radians. With two children threePointAngle gives NaN,
     * which is stored as it is.
     */
    public static String[] angleResult(StyledObject formulaObj, boolean isUpdateText) {
        List<ISketchObj> children = formulaObj.getChildren();
        double angle;
        if (children.size() == 1) {
            angle = Math.toRadians(singleAngle((StyledObject)formulaObj.getChildren().get(0)));
        } else {
            angle = Math.toRadians(threePointAngle(children));
        }
        formulaObj.setLineWidth(angle);

        if (isUpdateText) {
            StringBuilder sb = new StringBuilder();
            // Converted from the stored radians to the display unit for the text.
            double result = angleToDegrees(angle, formulaObj.getPaintStyle());
            String unit = FormulaUtil.getAngleUnitName(formulaObj.getPaintStyle());
            List vecText = new ArrayList();
            describe(formulaObj, vecText);

            if (vecText.size() > 1) {
                sb.append(separator);
            }
            sb.append(formatAngle(result, formulaObj));
            sb.append(unit);

            vecText.add(sb.toString());
            vecText.add("-1");
            return (String[]) vecText.toArray(new String[1]);
        }
        return null;
    }

    /**
     * Returns the renderer's getBendRadius for a tangent-kind node other than MEASURE_INCLINE;
     * callers treat it as degrees. Any other node, or a missing panel or controller, gives 0.
     */
    public static double singleAngle(StyledObject formulaObj) {
        SketchPanel panel = SketchPanel.findPanel(formulaObj.getPaintStyle());
        if (panel == null) {
            return 0;
        }

        if (SketchUtils.isTangentKind(formulaObj.getStyleId())
                && formulaObj.getStyleId() != MEASURE_INCLINE) {
            // 获取角的controller renderer属性绘制的结果来计算角度
            SketchController controller = panel.getController()
                    .wrapNode(formulaObj);
            if (controller == null) {
                return 0;
            }

            if (formulaObj.isGroup() || controller.isGroup()) {
                controller.repaint();
            }
            PointState state = controller.getRenderer();
            return state.getBendRadius();
        }

        return 0;
    }


    /**
     * 求角度（度）：原点类对象做顶点，其余两个对象依次为起点和终点
     * 多于三个对象时交给 fourPointAngle
     *
     * @param children
     * @return
     */
    private static double threePointAngle(List<ISketchObj> children) {
        // Degrees from the first arm to the second around the vertex, in [0, 360). Fewer than
        // three children give NaN, more than three go to fourPointAngle, and a missing panel or
        // controller gives 0.
        int childrenSize = children.size();
        if (childrenSize < 3) {
            return Double.NaN;
        }

        if (childrenSize == 3) {
            StyledObject origin, fisrt, second;
            // The vertex is the first of the first two children that is an origin kind, else the
            // third; the other two keep their list order as first and second arm.
            if (SketchUtils.isOriginKind(((StyledObject) children.get(0)).getStyleId())) {
                origin = (StyledObject) children.get(0);
                fisrt = (StyledObject) children.get(1);
                second = (StyledObject) children.get(2);
            } else if (SketchUtils.isOriginKind(((StyledObject) children.get(1)).getStyleId())) {
                origin = (StyledObject) children.get(1);
                fisrt = (StyledObject) children.get(0);
                second = (StyledObject) children.get(2);
            } else {
                origin = (StyledObject) children.get(2);
                fisrt = (StyledObject) children.get(0);
                second =(StyledObject) children.get(1);
            }

            SketchPanel panel = SketchPanel.findPanel(origin.getPaintStyle());
            if (panel == null) {
                return 0.0;
            }

            SketchController originController = panel.getController()
                    .wrapNode(origin);
            SketchController firstController = panel.getController()
                    .wrapNode(fisrt);
            SketchController secondController = panel.getController()
                    .wrapNode(second);
            if ((originController == null) || firstController == null || secondController == null)
                return 0.0;

            if (origin.isGroup() || originController.isGroup()) {
                originController.repaint();
            }
            if (fisrt.isGroup() || firstController.isGroup()) {
                firstController.repaint();
            }
            if (second.isGroup() || secondController.isGroup()) {
                secondController.repaint();
            }
            // The vertex position is the centre of the origin's renderer; the arm points are the
            // children's getOpacity and getRotation values.
            Point2D org_point = originController.getRenderer().getCenterPoint();
            double angle1 = GeometryUtil.angleOf(org_point.getX(), org_point.getY(),
                    fisrt.getOpacity(), fisrt.getRotation());
            double angle2 = GeometryUtil.angleOf(org_point.getX(), org_point.getY(),
                    second.getOpacity(), second.getRotation());
            double angle = GeometryUtil.normalizeAngle(angle1);
            double ret1 = GeometryUtil.normalizeAngle(angle2);
            angle = GeometryUtil.toDegrees(angle);
            ret1 = GeometryUtil.toDegrees(ret1);

            // Negative differences wrap by 360. Example: arms at 300 and 30 degrees give -270,
            // returned as 90; arms at 30 and 300 give 270.
            double bAngle = (ret1 - angle);
            return bAngle < 0 ? 360 + bAngle : bAngle;
        } else { // 多于三个对象的情况
            return fourPointAngle(children);
        }
    }

    /**
     * 求4点时的角度
     *
     * @param tmpChildren
     * @return
     */
    private static double fourPointAngle(List<ISketchObj> tmpChildren) {
        // The vertex is the first origin kind among the first three children, else the fourth; the
        // remaining three keep their order as start, middle and end.
        StyledObject origin, fisrt, second, third;
        if (SketchUtils.isOriginKind(((StyledObject) tmpChildren.get(0)).getStyleId())) {
            origin = (StyledObject) tmpChildren.get(0);
            fisrt = (StyledObject) tmpChildren.get(1);
            second = (StyledObject) tmpChildren.get(2);
            third = (StyledObject) tmpChildren.get(3);
        } else if (SketchUtils.isOriginKind(((StyledObject) tmpChildren.get(1)).getStyleId())) {
            origin = (StyledObject) tmpChildren.get(1);
            fisrt = (StyledObject) tmpChildren.get(0);
            second = (StyledObject) tmpChildren.get(2);
            third = (StyledObject) tmpChildren.get(3);
        } else if (SketchUtils.isOriginKind(((StyledObject) tmpChildren.get(2)).getStyleId())) {
            origin = (StyledObject) tmpChildren.get(2);
            fisrt = (StyledObject) tmpChildren.get(0);
            second =(StyledObject) tmpChildren.get(1);
            third = (StyledObject) tmpChildren.get(3);
        } else {
            origin = (StyledObject) tmpChildren.get(3);
            fisrt = (StyledObject) tmpChildren.get(0);
            second =(StyledObject) tmpChildren.get(1);
            third = (StyledObject) tmpChildren.get(2);
        }

        List children = origin.getChildren();
        Point2D org_point = null;
        // Vertex position: style 262144 takes its first child's point, 262145 the circumcenter of
        // its three children, and any other style the point of its last primitive child, since the
        // loop keeps overwriting.
        if (origin.getStyleId() == 262144) {
            org_point = new Point2D.Double(((StyledObject) children.get(0))
                    .getOpacity(), ((StyledObject) children.get(0))
                    .getRotation());
        } else if (origin.getStyleId() == 262145) {
            org_point = GeometryUtil.circumcenter(((StyledObject) children.get(0)).getOpacity(),
                    ((StyledObject) children.get(0)).getRotation(),
                    ((StyledObject) children.get(1)).getOpacity(),
                    ((StyledObject) children.get(1)).getRotation(),
                    ((StyledObject) children.get(2)).getOpacity(),
                    ((StyledObject) children.get(2)).getRotation());
        } else {
            int size = children.size();
            for (int i = 0; i < size; i++) {
                StyledObject object = (StyledObject) children.get(i);
                if (SketchUtils.isPrimitiveType(object.getStyleId())) {
                    org_point = new Point2D.Double(object
                            .getOpacity(), object.getRotation());
                }
            }
        }

        // 取起点与中心点的夹角
        double angle1 = GeometryUtil.angleOf(org_point.getX(), org_point.getY(),
                fisrt.getOpacity(), fisrt.getRotation());
        // 计算终点与中心的夹角
        double angle2 = GeometryUtil.angleOf(org_point.getX(), org_point.getY(),
                third.getOpacity(), third.getRotation());
        double angle0 = GeometryUtil.normalizeAngle(angle1);
        double angle3 = GeometryUtil.normalizeAngle(angle2);
        angle0 = GeometryUtil.toDegrees(angle0);
        angle3 = GeometryUtil.toDegrees(angle3);

        // angle is the sweep from the start arm to the end arm, wrapped into [0, 360).
        double angle = (angle3 - angle0);
        if (angle < 0) {
            angle = 360 + angle;
        }

        // 中间点的方向决定取哪一侧的角
        double angleM = GeometryUtil.normalizeAngle(GeometryUtil.angleOf(org_point.getX(), org_point.getY(),
                second.getOpacity(), second.getRotation()));
        angleM = GeometryUtil.toDegrees(angleM);
        if (angleM < 0) {
            angleM = 360 + angleM;
        }

        // When the middle point lies strictly inside that sweep the sweep is returned; otherwise
        // the other way round is taken and angle - 360, a negative value, is returned. Example:
        // start 0, end 90 and middle 45 give 90; a middle at 180 gives -270.
        double sweepM = (angleM - angle0 + 360) % 360;
        if ((sweepM > 0) && (sweepM < angle)) {
            return angle;
        } else {
            return angle - 360;
        }
    }

    /**
     * Arc length |angle| * r, stored on the node. One child supplies both the angle, via
     * singleAngle, and r, its renderer scale. With several, the first origin-kind child supplies r
     * and threePointAngle the angle. Example: 90 degrees with r = 10 gives 15.71.
     */
    public static String[] arcLengthText(StyledObject formulaObj, boolean isUpdateText) {
        List children = formulaObj.getChildren();
        double arcLength;
        double angle;
        SketchController controller;
        SketchPanel panel = SketchPanel.findPanel(formulaObj.getPaintStyle());
        if (panel == null) {
            formulaObj.setLineWidth(Double.NaN);
            return null;
        }

        if (children.size() != 1) {
            StyledObject orig = (StyledObject) children.get(0);
            int size = children.size();
            for (int i = 0; i < size; i++) {
                orig = (StyledObject) children.get(i);
                if (SketchUtils.isOriginKind(orig.getStyleId())) {
                    panel.getController().wrapNode(orig);
                    // Setting i to size ends the loop with orig on the origin child; if no child
                    // is an origin kind, orig ends as the last child.
                    i = size;
                }
            }
            controller = panel.getController()
                    .wrapNode(orig);
            angle = Math.toRadians(threePointAngle(children));
        } else {
            StyledObject firstObj = (StyledObject) children.get(0);
            controller = panel.getController().wrapNode(firstObj);
            angle = Math.toRadians(singleAngle(firstObj));
        }
        if (controller == null) {
            formulaObj.setLineWidth(Double.NaN);
            return null;
        }
        PointState state = controller.getRenderer();
        double radius = state.getScale();
        // The absolute value covers the negative angles fourPointAngle can return.
        arcLength = Math.abs(angle) * radius;
        formulaObj.setLineWidth(arcLength);

        if (isUpdateText) {
            double length = toDisplayLength(arcLength, formulaObj.getPaintStyle());
            String unit = FormulaUtil.getLengthUnitName(formulaObj.getPaintStyle());

            StringBuilder sb = new StringBuilder();
            List vecText = new ArrayList();
            describe(formulaObj, vecText);

            if (vecText.size() > 1) {
                sb.append(separator);
            }
            sb.append(formatWithPrecision(length, formulaObj));
            sb.append(unit);

            vecText.add(sb.toString());
            vecText.add("-1");
            return (String[]) vecText.toArray(new String[1]);
        }
        return null;
    }

    /**
     * Evaluates a user formula whose text holds [n] placeholders; n indexes formulaObj's index
     * list, whose entry is the model index of the referenced node. Two strings are built:
     * showFormulaStr with each placeholder replaced by the node's value, for evaluation, and, when
     * isUpdateText is set and the line cap is 0, sb with each placeholder replaced by the node's
     * name, for display. The result is stored with setLineWidth, and lineJoin records angle (1),
     * length (2) or plain number (0).
     */
    public static String[] evaluateFormula(StyledObject formulaObj, boolean isUpdateText) {
        String showFormulaStr = "";
        String formulaText = "";

        SketchPanel panel = SketchPanel.findPanel(formulaObj.getPaintStyle());
        if (panel == null) {
            formulaObj.setLineWidth(Double.NaN);
            return null;
        }
        EditContext context = panel.getController().getDocument();

        SketchLayerUI sketchview = (panel == null) ? null : panel.getController().getEditor().getUi();
        int lineStyle = 0;
        if (isUpdateText) {
            // 确定普通公式A、B的样式
            lineStyle = formulaObj.getLineCap();
        }
        formulaText = formulaObj.getText();
        StringBuilder sb = null;
        if (isUpdateText) {
            sb = new StringBuilder();
        }
        int start = 0;
        int end = 0;
        int len = formulaText.length();
        for (; end < len; end++) {
            // Text before a placeholder is copied to both strings; the inner loop then moves end
            // to the matching ']'.
            if (formulaText.charAt(end) == '[') {
                if (end > start) {
                    if ((isUpdateText) && (lineStyle == 0)) {
                        sb.append(formulaText.substring(start, end));
                    }
                    showFormulaStr += formulaText.substring(start, end);
                }
                int indexStart = end + 1;
                while (end < len) {
                    end++;
                    if (formulaText.charAt(end) == ']') {
                        break;
                    }
                }
                int index = Integer.parseInt(formulaText.substring(indexStart, end));

                start = end + 1;
                // A nested formula's name is wrapped in parentheses in the display text so its
                // operators keep their grouping.
                StyledObject varObj = context.getModelAt(formulaObj.getIndexList().get(index));
                if (isUpdateText && (lineStyle == 0)) {
                    if (varObj.getStyleId() == 458767) {
                        sb.append("(");
                        sb.append(describeFull(varObj, false, false, true, null));
                        sb.append(")");
                    } else {
                        sb.append(describeFull(varObj, false, false, true, null));
                    }
                }
                if (varObj.isGroup()
                        && (sketchview != null)) {
                    sketchview.getControllerFor(varObj).repaint();
                }
                double lineWidth = varObj.getLineWidth();
                // A referenced node without a value makes the formula undefined: NaN is stored and
                // nothing is shown.
                if (Double.isNaN(lineWidth)) {
                    formulaObj.setLineWidth(lineWidth);
                    return null;
                }
                // Values are converted to display units first, so the formula works in the units
                // shown. Negative values are parenthesized, so "2-[0]" with -3 becomes "2-(-3.0)"
                // rather than "2--3.0".
                lineWidth = adjustByUnit(varObj, lineWidth);

                if (lineWidth >= 0) {
                    showFormulaStr += lineWidth;
                } else {
                    showFormulaStr += "(" + lineWidth + ")";
                }
            }
        }
        // Text after the last placeholder; newlines are removed only from the display copy.
        if (end > start) {
            if ((isUpdateText) && (lineStyle == 0)) {
                sb.append(formulaText.substring(start, end).replace("\n", ""));
            }
            showFormulaStr += formulaText.substring(start, end);
        }

        // Each π and each e that is not part of "sec" or "exp" is replaced by a float literal.
        // The nearest "sec" and "exp" starting at or before each e are checked, and the index keeps
        // advancing through the inserted digits, which contain neither letter.
        String sepStr = showFormulaStr;
        // 替换公式里的 π, e
        for (int i = 0; i < sepStr.length(); i++) {
            if (sepStr.charAt(i) == 'π') {
                String sub = sepStr.substring(0, i);
                sub = sub + 3.1415927f;
                sepStr = sub + sepStr.substring(i + 1);
            } else if (sepStr.charAt(i) == 'e') {
                boolean isSec = false;
                int first = sepStr.lastIndexOf("sec", i);
                if (first != -1) {
                    if ((i >= first) && (i <= first + 2)) {
                        isSec = true;
                    }
                }
                if (!isSec) {
                    first = sepStr.lastIndexOf("exp", i);
                    if (first != -1) {
                        if ((i >= first) && (i <= first + 2)) {
                            isSec = true;
                        }
                    }
                }
                if (!isSec) {
                    String sub = sepStr.substring(0, i);
                    sub = sub + 2.7182817f;
                    sepStr = sub + sepStr.substring(i + 1);
                }
            }
        }
        double num = 0;

        // The evaluator is one shared object, so parsing and evaluating are done together under
        // its lock. When parsing fails num stays 0. getAngleFlag passes 1 for the two degree
        // settings and 0 otherwise.
        FormulaEvaluator formulaCal = GeometryUtil.getEvaluator();
        synchronized (formulaCal) {
            if (formulaCal.parseExpression(sepStr, new StringBuffer(), new Point()) == 0) {
                num = formulaCal.evaluate(0.0f, getAngleFlag(formulaObj.getPaintStyle()));
            }
        }

        // isInit decides whether a separator goes before the value: true when display text was
        // built (cap 0) or the node has a name (cap 2), false otherwise.
        boolean isInit = true;
        if (isUpdateText
                && (lineStyle == 0)) {
            isInit = sb.length() > 0;
        } else if (isUpdateText
                && (lineStyle == 2)) {
            String wp = getNodeText(formulaObj);
            if ((wp != null) && (wp.length() > 0)) {
                sb.append(wp);
            } else {
                isInit = false;
            }
        } else {
            isInit = false;
        }
        // 格式化输出
        if (isUpdateText) {
            {
                int[] digits = {1, 0};
                // measureFormula returns {kind, exponent}; a kind above 2 with a non-zero exponent
                // is a measured quantity, 5 meaning an angle. Example: "[0]*[1]" over two lengths
                // gives {3, 2}, shown with the length unit and "^2".
                int isMeasure[] = measureFormula(formulaText, digits, formulaObj);
                if (isMeasure[0] > 2) {
                    if (Math.abs(isMeasure[1]) > 0) {
                        if (isMeasure[0] == 5) {
                            // 属于角度
                            if ((formulaObj.getLineCap() != 1)
                                    && isInit) {
                                sb.append(separator);
                            }
                            sb.append(formatAngle(num, formulaObj));
                            sb.append(FormulaUtil.getAngleUnitName(formulaObj.getPaintStyle()));
                            // Angles are stored in radians, converted from the display unit, and
                            // lineJoin 1 marks them so a later evaluation without text converts
                            // the same way.
                            formulaObj.setLineWidth(FormulaUtil.angleToRadians(num, formulaObj.getPaintStyle()));

                            formulaObj.setLineJoin(1);
                        } else {
                            if ((formulaObj.getLineCap() != 1)
                                    && isInit) {
                                sb.append(separator);
                            }
                            sb.append(formatWithPrecision(num, formulaObj));
                            sb.append(FormulaUtil.getLengthUnitName(formulaObj.getPaintStyle()));

                            // Lengths are stored in page units with the same linear conversion
                            // whatever the exponent.
                            formulaObj.setLineWidth(FormulaUtil.fromDisplayLength(num, formulaObj.getPaintStyle()));
                            formulaObj.setLineJoin(2);
                        }
                        // The exponent is written when it is 2 or more, or negative; 1 is left
                        // implicit.
                        if ((isMeasure[1] > 0) && (Math.abs(isMeasure[1]) > 1) || (isMeasure[1] < 0)) {
                            // 写上指数
                            sb.append(new String("^" + isMeasure[1]));
                        }
                    } else {
                        // 非度量
                        if ((formulaObj.getLineCap() != 1)
                                && isInit) {
                            sb.append(separator);
                        }
                        // Plain numbers are stored unchanged, marked with lineJoin 0.
                        sb.append(formatLength(num, formulaObj));

                        formulaObj.setLineWidth(num);
                        formulaObj.setLineJoin(0);
                    }
                } else {
                    // 非度量
                    if ((formulaObj.getLineCap() != 1)
                            && isInit) {
                        sb.append(separator);
                    }
                    sb.append(formatLength(num, formulaObj));

                    formulaObj.setLineWidth(num);
                    formulaObj.setLineJoin(0);
                }
            }
            return new String[]{sb.toString(), "-1"};
        } else {
            // Without text, the lineJoin saved by the last text update decides how num is
            // converted.
            int lineJoin = formulaObj.getLineJoin();
            if (lineJoin == 1) {
                formulaObj.setLineWidth(FormulaUtil.angleToRadians(num, formulaObj.getPaintStyle()));
            } else if (lineJoin == 2) {
                formulaObj.setLineWidth(FormulaUtil.fromDisplayLength(num, formulaObj.getPaintStyle()));
            } else {
                formulaObj.setLineWidth(num);
            }
        }
        return null;
    }

    /**
     * Builds the formula's text form, e.g. "f(x) = " followed by the formula with each placeholder
     * replaced by the referenced node's name. A null formula gives "error"; a missing panel or any
     * referenced value of NaN gives null.
     */
    public static String[] formulaString(StyledObject formulaObj) {
        String formula = formulaObj.getText();
        if (formula == null) {
            return new String[]{"error", "-1"};
        }

        SketchPanel panel = SketchPanel.findPanel(formulaObj.getPaintStyle());
        if (panel == null) {
            return null;
        }
        EditContext context = panel.getController().getDocument();

        StringBuilder sb = new StringBuilder();
        int geoClass = formulaObj.getStyleId();
        sb.append(buildFunctionLabel(formulaObj));
        // A stroke colour reference with text leaves the argument list out; otherwise it is "x,y",
        // or for a 458768 node the variable chosen by alignment: 1 y, 2 θ, 3 r, anything else x.
        ObjectName ref = formulaObj.getStrokeColorRef();
        String strRef = null;
        if (ref != null) {
            strRef = ref.getText();
        }
        if (strRef == null) {
            String orignImg = "x,y";
            if (geoClass == 458768) {
                switch (formulaObj.getAlignment()) {
                    case 1:
                        orignImg = "y";
                        break;
                    case 2:
                        orignImg = "θ";
                        break;
                    case 3:
                        orignImg = "r";
                        break;
                    default:
                        orignImg = "x";
                }
            }
            sb.append("(");
            sb.append(orignImg);
            sb.append(")");
        }
        sb.append(separator);

        int start = 0;
        int end = 0;
        int len = formula.length();
        for (; end < len; end++) {
            if (formula.charAt(end) == '[') {
                if (end > start) {
                    sb.append(formula.substring(start, end));
                }
                int indexStart = end + 1;
                while (end < len) {
                    end++;
                    if (formula.charAt(end) == ']') {
                        break;
                    }
                }
                String conStr = formula.substring(indexStart, end);
                int index = Integer.parseInt(conStr);

                start = end + 1;

                StyledObject varObj = context.getModelAt(formulaObj.getIndexList().get(index));
                double lineWidth = varObj.getLineWidth();

                if (Double.isNaN(lineWidth)) {
                    return null;
                }

                // Nested formulas are expanded recursively and parenthesized; other nodes
                // contribute their name without a separator.
                if (varObj.getStyleId() == 458767) {
                    sb.append("(");
                    sb.append(buildFormulaText(varObj, null));
                    sb.append(")");
                } else {
                    sb.append(describe(varObj, false, false));
                }
            }
        }
        if (end > start) {
            sb.append(formula.substring(start, end).replace("\n", ""));
        }
        return new String[]{sb.toString(), "-1"};
    }

    /**
     * Two-line axis label: the first line is the first variable, " = " and the rendered
     * getFontName text, the second the other variable, " = " and the rendered getText. Alignment 0
     * or 1 uses x and y, any other r and θ. A null text or font name gives "error".
     */
    public static String[] axisLabels(StyledObject formulaObj) {
        String xStr = "x";
        String yStr = "y";
        String xUnit = null;
        String yUnit = null;
        String xLabel = formulaObj.getText();
        String yLabel = formulaObj.getFontName();

        if ((xLabel == null) || (yLabel == null)) {
            return new String[]{"error", "-1"};
        }

        int alignment = formulaObj.getAlignment();
        if ((alignment == 0) || (alignment == 1)) {
            xStr = "x";
            yStr = "y";
        } else {
            xStr = "r";
            yStr = "θ";
        }
        xUnit = xStr + separator;
        yUnit = yStr + separator;

        xLabel = yUnit + renderText(formulaObj, xLabel);
        yLabel = xUnit + renderText(formulaObj, yLabel);
        String finalBuffer = yLabel + "\n" + xLabel;

        List vecText = new ArrayList();
        vecText.add(finalBuffer);
        vecText.add("-1");
        return (String[]) vecText.toArray(new String[1]);
    }

    /**
     * Radius of the first child's renderer (its scale), stored on the node and shown as a length.
     * The panel and controller are used without null checks, so the child must be on a panel.
     */
    public static String[] radiusText(StyledObject formulaObj, boolean isUpdateText) {
        List children = formulaObj.getChildren();
        StyledObject child = (StyledObject) children.get(0);
        SketchPanel panel= SketchPanel.findPanel(child.getPaintStyle());
        SketchController controller = panel.getController()
                .wrapNode(child);
        PointState state = controller.getRenderer();
        double radius = state.getScale();

        formulaObj.setLineWidth(radius);

        if (isUpdateText) {
            radius = toDisplayLength(radius, formulaObj.getPaintStyle());
            String unit = FormulaUtil.getLengthUnitName(formulaObj.getPaintStyle());
            StringBuilder sb = new StringBuilder();
            List vecText = new ArrayList();
            describe(formulaObj, vecText);

            if (vecText.size() > 1) {
                sb.append(separator);
            }
            sb.append(formatWithPrecision(radius, formulaObj));
            sb.append(unit);

            vecText.add(sb.toString());
            vecText.add("-1");
            return (String[]) vecText.toArray(new String[1]);
        }
        return null;
    }

    /**
     * Ratio measurement. With three children, all of layer index 0, it is |first-third| /
     * |first-second|, negated when second and third lie on opposite sides of first, judged by x
     * and, on equal x, by y. Example: first (0,0), second (2,0), third (-4,0) gives 4/2 = 2,
     * negated to -2. Any other layer index returns null and stores nothing. Other child counts use
     * GeometryUtil.lengthRatio of the first two children.
     */
    public static String[] ratioText(StyledObject formulaObj, boolean isUpdateText) {
        List children = formulaObj.getChildren();
        double ratio = 1.0;
        if (children.size() == 3) {
            int size = children.size();
            for (int i = 0; i < size; i++) {
                if (((StyledObject) children.get(i)).getLayerIndex() != 0) {
                    return null;
                }
            }
            StyledObject third;
            StyledObject sec;
            StyledObject first = (StyledObject) children.get(0);
            sec = (StyledObject) children.get(1);
            third = (StyledObject) children.get(2);
            double base = GeometryUtil.distance(first.getOpacity(),
                    first.getRotation(), third.getOpacity(),
                    third.getRotation());
            boolean firOne = false;
            if (third.getOpacity() > first.getOpacity()) {
                firOne = true;
            } else if (third.getOpacity() < first.getOpacity()) {
                firOne = false;
            } else {
                if (third.getRotation() < first.getRotation()) {
                    firOne = false;
                } else {
                    firOne = true;
                }
            }

            double secRatio = GeometryUtil.distance(first.getOpacity(),
                    first.getRotation(), sec.getOpacity(),
                    sec.getRotation());
            boolean secOne = false;
            if (sec.getOpacity() > first.getOpacity()) {
                secOne = true;
            } else if (sec.getOpacity() < first.getOpacity()) {
                secOne = false;
            } else {
                if (sec.getRotation() < first.getRotation()) {
                    secOne = false;
                } else {
                    secOne = true;
                }
            }
            // When first and second coincide the division by zero gives an infinite or NaN ratio,
            // which the formatter shows as ∞.
            ratio = base / secRatio;
            if (firOne != secOne) {
                ratio = -ratio;
            }
        } else {
            ratio = GeometryUtil.lengthRatio((StyledObject) children.get(0), (StyledObject) children.get(1));
        }
        formulaObj.setLineWidth(ratio);

        if (isUpdateText) {
            StringBuilder sb = new StringBuilder();
            List vecText = new ArrayList();
            describe(formulaObj, vecText);

            if (vecText.size() > 1) {
                sb.append(separator);
            }
            sb.append(formatLength(ratio, formulaObj));

            vecText.add(sb.toString());
            vecText.add("-1");
            return (String[]) vecText.toArray(new String[1]);
        }
        return null;
    }

    /**
     * 0x80000 is 524288 and 0x80001 is 524289, the same ids conicEquation writes as y = 0 and x =
     * 0.
     */
    private static final int MEASURE_INCLINE = 720898;
    private static final int MEASURE_INCLINE_X = 0x80000; /*测量斜率 */
    private static final int MEASURE_INCLINE_Y = 0x80001; /*测量斜率 */

    /**
     * Slope of the first child, stored on the node: 0 for style 0x80000, 1000000 for 0x80001,
     * otherwise tan(-rotation) from the renderer. 1000000 is shown as a fixed label instead of a
     * number.
     */
    public static String[] slopeText(StyledObject formulaObj, boolean isUpdateText) {
        double slope = 0.0;
        StyledObject firstObj = (StyledObject) formulaObj.getChildren().get(0);
        switch (firstObj.getStyleId()) {
            case MEASURE_INCLINE_X:
                slope = 0;
                break;
            case MEASURE_INCLINE_Y:
                slope = 1000000;
                break;
            default:
                SketchPanel panel = SketchPanel.findPanel(firstObj.getPaintStyle());
                if (panel != null) {
                    SketchController controller = panel.getController().wrapNode(firstObj);
                    if (controller != null) {
                        if (firstObj.isGroup()) {
                            controller.repaint();
                        }
                        PointState state = controller.getRenderer();
                        // A rotation of exactly ±π gives 0, since tan(π) yields a tiny non-zero
                        // value rather than zero.
                        if (Math.abs(state.getRotation()) == Math.PI) {
                            slope = 0;
                        } else {
                            // The rotation is negated, as the axis code here negates page y; a
                            // rotation of -π/4 gives slope 1.
                            slope = Math.tan(-state.getRotation());
                        }
                        // Any magnitude over 1000000, steep either way, becomes +1000000 and so
                        // falls into the fixed-label case.
                        if (Math.abs(slope) > 1000000) {
                            slope = 1000000;
                        }
                    }
                }
                break;
        }

        formulaObj.setLineWidth(slope);
        if (isUpdateText) {
            StringBuilder sb = new StringBuilder();
            List vecText = new ArrayList();
            describe(formulaObj, vecText);

            if (vecText.size() > 1) {
                sb.append(separator);
            }
            if (slope == 1000000) {
                sb.append("未定义");
            } else {
                sb.append(formatLength(slope, formulaObj));
            }

            vecText.add(sb.toString());
            vecText.add("-1");
            return (String[]) vecText.toArray(new String[1]);
        }
        return null;
    }

	/**
	 * Distance between children 1 and 2 in coordinate units: the page distance divided by the
	 * radius of child 0's first child's second child. Example: 100 page units with radius 50 gives
	 * 2. Fewer than three children or a missing or disabled controller store NaN.
	 */
	public static String[] measureDistance2(StyledObject obj,
			boolean forUpdate) {
		double width = Double.NaN;
		String result = null;
		List children = obj.getChildren();
		if (children != null && children.size() >= 3) {
			StyledObject kid0 = (StyledObject) children.get(1);
			StyledObject kid1 = (StyledObject) children.get(2);
			
			SketchPanel panel = SketchPanel.findPanel(kid0.getPaintStyle());
			SketchController mtv0 = panel == null ? null
					:panel.getController().wrapNode(kid0);
			
			SketchController mtv1 = panel == null ? null
					:panel.getController().wrapNode(kid1);
			
			if (mtv0 == null || mtv1 == null) {
				obj.setLineWidth(width);
				return null;
			}
			
			if (kid0.isGroup() || mtv0.isGroup()) {
				mtv0.repaint();
			}
			if (kid1.isGroup() || mtv1.isGroup()) {
				mtv1.repaint();
			}
			
			if (!mtv0.isEnabled() || !mtv1.isEnabled()) {
				obj.setLineWidth(width);
				return null;
			}
			
			double x0 = kid0.getOpacity();
			double y0 = kid0.getRotation();
			double x1 = kid1.getOpacity();
			double y1 = kid1.getRotation();
			StyledObject coordSystem = (StyledObject)children.get(0);
			StyledObject scale0 = (StyledObject)coordSystem.getChildren().get(0);
			StyledObject scale1 = (StyledObject)scale0.getChildren().get(1);
			double bgScale = scale1.getRadius();
			double r = GeometryUtil.distance(x0, y0, x1, y1);
			
			width = r / bgScale;
			obj.setLineWidth(width);
			if (forUpdate) {
				StringBuilder b = new StringBuilder();
				b.append(describe(obj));
				b.append(formatLength(width, obj));
				result = b.toString();
				return new String[]{result, "-1"};
			}
		}
		else {
			obj.setLineWidth(width);
		}
		return null;
	}

	/**
	 * Coordinates of child 1 relative to the coordinate system in child 0, shown as "name:( x , y
	 * )". The origin is the first axis's first child and the unit its second child's radius; y is
	 * negated so it grows upward. When child 1's style id is 524292 the pair is (r, θ), θ in
	 * radians from atan2. Example: a point 50 right and 100 above the origin with radius 50 gives
	 * (1, 2), or (2.236, 1.107). Nothing is stored through setLineWidth.
	 */
	public static String[] polarText(StyledObject obj) {
		// lineJoin 4 is forced first, so it is set even when null is returned later.
		if (obj.getLineJoin() != 4)  {
			obj.setLineJoin((byte) 4);
		}
		String content = null;
		List children = obj.getChildren();
		if (children != null && children.size() >= 2) {
			StyledObject kid0 = (StyledObject) children.get(1);
			
			SketchPanel panel = SketchPanel.findPanel(kid0.getPaintStyle());
			SketchController mtv0 = panel == null ? null
					:panel.getController().wrapNode(kid0);
			
			if (mtv0 == null) {
				return null;
			}
			
			if (kid0.isGroup() || mtv0.isGroup()) {
				mtv0.repaint();
			}
			
			if (!mtv0.isEnabled()) {
				return null;
			}
			
			StyledObject coordSystem = (StyledObject)children.get(0);
			List coord = coordSystem.getChildren();
			StyledObject scale0 = (StyledObject)coord.get(0);
			StyledObject scale1 = (StyledObject)scale0.getChildren().get(1);
			double bgScale = scale1.getRadius();
			
			double x0 = kid0.getOpacity();
			double y0 = kid0.getRotation();

			StyledObject systemOrigin = (StyledObject)scale0.getChildren().get(0);
			double x = (x0 - systemOrigin.getOpacity()) / bgScale;
			double y = -(y0 - systemOrigin.getRotation()) / bgScale;
			double theta = Math.atan2(y, x);
			double r = Math.sqrt(x*x + y*y);
			
			StringBuilder b = new StringBuilder();
			b.append(getNodeTextOrEmpty((StyledObject) obj.getChildren().get(1)));
			b.append(":");
			if (((StyledObject) obj.getChildren().get(1)).getStyleId() == 524292) {
				b.append("( ").append(formatLength(r, obj));
				b.append(" , ").append(formatLength(theta, obj)).append(" )");
			} else {
				b.append("( ").append(formatLength(x, obj));
				b.append(" , ").append(formatLength(y, obj)).append(" )");
			}
			content = b.toString();
			return new String[]{content, "-1"};
		}
		return null;
	}

	/**
	 * x coordinate of child 1 in axis units, (x - origin x) / radius, stored on the node with
	 * lineJoin forced to 0. Example: x 250, origin 100, radius 50 give 3. A missing or disabled
	 * controller returns null without storing anything.
	 */
	public static String[] xDistanceText(StyledObject obj, boolean forUpdate) {
		if (obj.getLineJoin() != 0) {
			obj.setLineJoin((byte) 0);
		}
		double width = Double.NaN;
		String result = null;
		List children = obj.getChildren();
		if (children != null && children.size() >= 2) {
			StyledObject kid0 = (StyledObject) children.get(1);
			
			SketchPanel panel = SketchPanel.findPanel(kid0.getPaintStyle());
			SketchController mtv0 = panel == null ? null
					:panel.getController().wrapNode(kid0);

			if (mtv0 == null) {
				return null;
			}
			
			if (kid0.isGroup() || mtv0.isGroup()) {
				mtv0.repaint();
			}
			
			if (!mtv0.isEnabled()) {
				return null;
			}
			
			StyledObject coordSystem = (StyledObject)children.get(0);
			List coord = coordSystem.getChildren();
			StyledObject scale0 = (StyledObject)coord.get(0);
			StyledObject scale1 = (StyledObject)scale0.getChildren().get(1);
			double bgScale = scale1.getRadius();
			
			double x0 = kid0.getOpacity();
			StyledObject systemOrigin = (StyledObject)scale0.getChildren().get(0);
			double x = (x0 - systemOrigin.getOpacity()) / bgScale;
			width = x;
			obj.setLineWidth(width);
			if (forUpdate) {
				StringBuilder b = new StringBuilder();
				b.append(describe(obj));
				b.append(formatLength(width, obj));
				result = b.toString();
				return new String[]{result, "-1"};
			}
		}
		return null;
	}

	/**
	 * y coordinate of child 1 in axis units, negated so points above the origin are positive.
	 * Example: y 50, origin 150, radius 50 give 2.
	 */
	public static String[] yDistanceText(StyledObject obj, boolean forUpdate) {
		if (obj.getLineJoin() != 0) {
			obj.setLineJoin((byte) 0);
		}
		double width = Double.NaN;
		String result = null;
		List children = obj.getChildren();
		if (children != null && children.size() >= 2) {
			StyledObject kid0 = (StyledObject) children.get(1);
			
			SketchPanel panel = SketchPanel.findPanel(kid0.getPaintStyle());
			SketchController mtv0 = panel == null ? null
					:panel.getController().wrapNode(kid0);
			
			if (mtv0 == null) {
				return null;
			}
			
			if (kid0.isGroup() || mtv0.isGroup()) {
				mtv0.repaint();
			}
			
			if (!mtv0.isEnabled()) {
				return null;
			}
			
			StyledObject coordSystem = (StyledObject)children.get(0);
			List coord = coordSystem.getChildren();
			StyledObject scale0 = (StyledObject)coord.get(0);
			StyledObject scale1 = (StyledObject)scale0.getChildren().get(1);
			double bgScale = scale1.getRadius();
			
			double y0 = kid0.getRotation();

			StyledObject systemOrigin = (StyledObject)scale0.getChildren().get(0);
			
			double y = -(y0 - systemOrigin.getRotation()) / bgScale;
			width = y;
			obj.setLineWidth(width);
			if (forUpdate) {
				StringBuilder b = new StringBuilder();
				b.append(describe(obj));
				b.append(formatLength(width, obj));
				result = b.toString();
				return new String[]{result, "-1"};
			}
		}
		return null;
	}

	/**
	 * Equation of child 1 in the coordinate system of child 0, with lineJoin forced to 4 and
	 * nothing stored through setLineWidth. Styles 196608 to 196610 give "x = c" or "y = kx + b",
	 * 524288 and 524289 give "y = 0" and "x = 0", origin kinds give a circle and 262147 an
	 * ellipse. A missing controller gives null.
	 */
	public static String[] conicEquation(StyledObject obj) {
		if (obj.getLineJoin() != 4) {
			obj.setLineJoin((byte) 4);
		}
		StringBuffer result = new StringBuffer();
		List children = obj.getChildren();
		StyledObject coordSystem = (StyledObject)children.get(0);
		List coord = coordSystem.getChildren();
		StyledObject scale0 = (StyledObject)coord.get(0);
		StyledObject systemOrigin = (StyledObject)scale0.getChildren().get(0);
		double originX = systemOrigin.getOpacity();
		double originY = systemOrigin.getRotation();
		StyledObject scale1 = (StyledObject)scale0.getChildren().get(1);
		double bgScale = scale1.getRadius();
		StyledObject hostConic = (StyledObject)children.get(1);
		int kind = hostConic.getStyleId();
		hostConic.getChildren();
		if (kind == 196608 || kind == 196609 || kind == 196610) {
			SketchPanel panel = SketchPanel.findPanel(hostConic.getPaintStyle());
			SketchController mtv0 = panel == null ? null
					:panel.getController().wrapNode(hostConic);
			
			if (mtv0 == null) {
				return null;
			}
			
			if (hostConic.isGroup() || mtv0.isGroup()) {
				mtv0.repaint();
			}
			
			PointState arc = mtv0.getRenderer();
			double x0 = arc.getStartPoint().getX();
			double y0 = arc.getStartPoint().getY();
			// The renderer start point is moved to axis units and y negated so it grows upward.
			x0 = (x0 - originX) / bgScale;
			y0 = (y0 - originY) / bgScale;
			y0 = -y0;
			
			double slopeAngle = - arc.getRotation();
			double k = Math.tan(slopeAngle);
			// slopes this steep are written as a vertical line
			if (Math.abs(k) > 1000000) {
				k = 1000000;
			}
			// k is compared with exactly 1000000, so only a clamped slope counts as vertical; the
			// line is then written as x = the start point's x.
			if (k == 1000000) {
				result.append("x = ");
				result.append(formatLength(x0, obj));
			}
			else {
				// b is the intercept through the start point. Each term is tested after rounding
				// to the node's precision: a k that rounds to 0 is left out, and so is such a b. A
				// negative b after a k term is written as " - |b|"; without a k term its sign
				// stays. Example: k = 2 through (1, 1) gives b = -1 and "y = 2x - 1" in the node's
				// number format.
				double b = y0 - k * x0;
				result.append("y = ");
				double kk = roundToPrecision(k, obj);
				if (kk != 0) {
					result.append(formatLength(k, obj));
					result.append("x");
				}
				double bb = roundToPrecision(b, obj);
				if (bb != 0) {
					if (bb > 0) {
						if (kk != 0) {
							result.append(" + ");
						}
						result.append(formatLength(b, obj));
					}
					else {
						if (kk != 0) {
							result.append(" - ");
							result.append(formatLength(Math.abs(b), obj));
						}
						else {
							result.append(formatLength(b, obj));
						}
					}
				}
			}
		}
		else if (kind == 524288) {
			result.append("y = 0");
		}
		else if (kind == 524289) {
			result.append("x = 0");
		}
		else if (SketchUtils.isOriginKind(kind) && kind != 262147) {
			SketchPanel panel = SketchPanel.findPanel(hostConic.getPaintStyle());
			SketchController mtv0 = panel == null ? null
					:panel.getController().wrapNode(hostConic);
			
			if (mtv0 == null) {
				return null;
			}
			
			if (hostConic.isGroup() || mtv0.isGroup()) {
				mtv0.repaint();
			}
			
			PointState arc = mtv0.getRenderer();
			double x0 = arc.getCenterPoint().getX();
			double y0 = arc.getCenterPoint().getY();
			x0 = (x0 - originX) / bgScale;
			y0 = (y0 - originY) / bgScale;
			y0 = -y0;
			double r = arc.getScale();
			r /= bgScale;
			appendCircleEquation(x0, y0, r, result, obj);
		}
		else if (kind == 262147) {
			SketchPanel panel = SketchPanel.findPanel(hostConic.getPaintStyle());
			SketchController mtv0 = panel == null ? null
					:panel.getController().wrapNode(hostConic);
			
			if (mtv0 == null) {
				return null;
			}
			
			if (hostConic.isGroup() || mtv0.isGroup()) {
				mtv0.repaint();
			}
			
			PointState arc = mtv0.getRenderer();
			double x0 = arc.getCenterPoint().getX();
			double y0 = arc.getCenterPoint().getY();
			x0 = (x0 - originX) / bgScale;
			y0 = (y0 - originY) / bgScale;
			y0 = -y0;
			// The renderer's x and y offsets are used as the two semi-axes, each divided by the
			// axis radius.
			double a = arc.getOffsetX();
			double b = arc.getOffsetY();
			a /= bgScale;
			b /= bgScale;
			// The sign of each rounded centre coordinate picks one of nine layouts: positive c
			// gives "(x-c)", negative "(x+|c|)", zero plain "x^2"; the printed numbers come from
			// the unrounded values.
			double circleX = roundToPrecision(x0, obj);
			double circleY = roundToPrecision(y0, obj);
			double circleR = roundToPrecision(a, obj);
			double circleR2 = roundToPrecision(b, obj);
			
			if (circleX > 0 && circleY > 0) {
				String a0 = formatLength(x0, obj);
				String a1 = formatLength(y0, obj);
				String m = formatLength(a, obj);
				String k = formatLength(b, obj);
				result.append("(x-");
				result.append(a0);
				result.append(")^2/");
				result.append(m);
				result.append("^2 + (y-");
				result.append(a1);
				result.append(")^2/");
				result.append(k);
				result.append("^2 = 1");
			} 
			else if (circleX < 0 && circleY > 0) {
				String a0 = formatLength(Math.abs(x0), obj);
				String a1 = formatLength(y0, obj);
				String m = formatLength(a, obj);
				String k = formatLength(b, obj);
				result.append("(x+");
				result.append(a0);
				result.append(")^2/");
				result.append(m);
				result.append("^2 + (y-");
				result.append(a1);
				result.append(")^2/");
				result.append(k);
				result.append("^2 = 1");
			}
			else if (circleX < 0 && circleY < 0) {
				String a0 = formatLength(Math.abs(x0), obj);
				String a1 = formatLength(Math.abs(y0), obj);
				String m = formatLength(a, obj);
				String k = formatLength(b, obj);
				result.append("(x+");
				result.append(a0);
				result.append(")^2/");
				result.append(m);
				result.append("^2 + (y+");
				result.append(a1);
				result.append(")^2/");
				result.append(k);
				result.append("^2 = 1");
			}
			else if (circleX > 0 && circleY < 0) {
				String a0 = formatLength(x0, obj);
				String a1 = formatLength(Math.abs(y0), obj);
				String m = formatLength(a, obj);
				String k = formatLength(b, obj);
				result.append("(x-");
				result.append(a0);
				result.append(")^2/");
				result.append(m);
				result.append("^2 + (y+");
				result.append(a1);
				result.append(")^2/");
				result.append(k);
				result.append("^2 = 1");
			}
			else if (circleX > 0 && circleY == 0) {
				String a0 = formatLength(x0, obj);
				String m = formatLength(a, obj);
				String k = formatLength(b, obj);
				result.append("(x-");
				result.append(a0);
				result.append(")^2/");
				result.append(m);
				result.append("^2 + y^2/");
				result.append(k);
				result.append("^2 = 1");
			} 
			else if (circleX == 0 && circleY > 0) {
				String a0 = formatLength(y0, obj);
				String m = formatLength(a, obj);
				String k = formatLength(b, obj);
				result.append("x^2/");
				result.append(m);
				result.append("^2 + (y-");
				result.append(a0);
				result.append(")^2/");
				result.append(k);
				result.append("^2 = 1");
			}
			else if (circleX < 0 && circleY == 0) {
				String a0 = formatLength(Math.abs(x0), obj);
				String m = formatLength(a, obj);
				String k = formatLength(b, obj);
				result.append("(x+");
				result.append(a0);
				result.append(")^2/");
				result.append(m);
				result.append("^2 + y^2/");
				result.append(k);
				result.append("^2 = 1");
			}
			else if (circleX == 0 && circleY < 0) {
				String a0 = formatLength(Math.abs(y0), obj);
				String m = formatLength(a, obj);
				String k = formatLength(b, obj);
				result.append("x^2/");
				result.append(m);
				result.append("^2 + (y+");
				result.append(a0);
				result.append(")^2/");
				result.append(k);
				result.append("^2 = 1");
			}
			else if (circleX == 0 && circleY == 0) {
				String m = formatLength(a, obj);
				String k = formatLength(b, obj);
				result.append("x^2/");
				result.append(m);
				result.append("^2 + y^2/");
				result.append(k);
				result.append("^2 = 1");
			}
		}
		// An empty result, from a kind no branch matched, falls back to the text "Equation".
		if (result.length() > 0) {
			return new String[]{result.toString(), "-1"};
		}

		return new String[]{"Equation", "-1"};
	}

	/**
	 * Appends (x-a)^2 + (y-b)^2 = r^2 with the signs folded into the brackets. Rounded centre
	 * coordinates choose the layout, so a coordinate that rounds to zero drops its bracket; the
	 * printed numbers come from the unrounded values through formatLength. Example: centre (2, -3)
	 * and r 4 give "(x-2)^2 + (y+3)^2 = 4^2", with digits as the node's precision sets.
	 */
	private static void appendCircleEquation(double x0, double y0, double r,
			StringBuffer result, StyledObject obj) {
		double circleX = roundToPrecision(x0, obj);
		double circleY = roundToPrecision(y0, obj);
		double circleR = roundToPrecision(r, obj);
		if (circleX > 0 && circleY > 0) {
			String a0 = formatLength(x0, obj);
			String a1 = formatLength(y0, obj);
			String a2 = formatLength(r, obj);
			result.append("(x-");
			result.append(a0);
			result.append(")^2 + (y-");
			result.append(a1);
			result.append(")^2 = ");
			result.append(a2);
			result.append("^2");
		} 
		else if (circleX < 0 && circleY > 0) {
			String a0 = formatLength(Math.abs(x0), obj);
			String a1 = formatLength(y0, obj);
			String a2 = formatLength(r, obj);
			result.append("(x+");
			result.append(a0);
			result.append(")^2 + (y-");
			result.append(a1);
			result.append(")^2 = ");
			result.append(a2);
			result.append("^2");
		}
		else if (circleX < 0 && circleY < 0) {
			String a0 = formatLength(Math.abs(x0), obj);
			String a1 = formatLength(Math.abs(y0), obj);
			String a2 = formatLength(r, obj);
			result.append("(x+");
			result.append(a0);
			result.append(")^2 + (y+");
			result.append(a1);
			result.append(")^2 = ");
			result.append(a2);
			result.append("^2");
		}
		else if (circleX > 0 && circleY < 0) {
			String a0 = formatLength(x0, obj);
			String a1 = formatLength(Math.abs(y0), obj);
			String a2 = formatLength(r, obj);
			result.append("(x-");
			result.append(a0);
			result.append(")^2 + (y+");
			result.append(a1);
			result.append(")^2 = ");
			result.append(a2);
			result.append("^2");
		}
		else if (circleX > 0 && circleY == 0) {
			String a0 = formatLength(x0, obj);
			String a2 = formatLength(r, obj);
			result.append("(x-");
			result.append(a0);
			result.append(")^2 + y^2 = ");
			result.append(a2);
			result.append("^2");
		} 
		else if (circleX == 0 && circleY > 0) {
			String a1 = formatLength(y0, obj);
			String a2 = formatLength(r, obj);
			result.append("x^2 + (y-");
			result.append(a1);
			result.append(")^2 = ");
			result.append(a2);
			result.append("^2");
		}
		else if (circleX < 0 && circleY == 0) {
			String a0 = formatLength(Math.abs(x0), obj);
			String a2 = formatLength(r, obj);
			result.append("(x+");
			result.append(a0);
			result.append(")^2 + y^2 = ");
			result.append(a2);
			result.append("^2");
		}
		else if (circleX == 0 && circleY < 0) {
			String a1 = formatLength(Math.abs(y0), obj);
			String a2 = formatLength(r, obj);
			result.append("x^2 + (y+");
			result.append(a1);
			result.append(")^2 = ");
			result.append(a2);
			result.append("^2");
		}
		else if (circleX == 0 && circleY == 0) {
			String a2 = formatLength(r, obj);
			result.append("x^2 + y^2 = ");
			result.append(a2);
			result.append("^2");
		}
	}

	/**
	 * Renders the elements into a width by height RGB image on white, scaled down to fit when
	 * their union bounds are larger and drawn at 1:1, centred, otherwise.
	 */
	public static BufferedImage renderThumbnail(List<ISketchElement> elements,
			int width, int height) {
		BufferedImage result = new BufferedImage(width,
				height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = (Graphics2D) result.getGraphics();
		GraphicsContext gc = GraphicsFactory.wrap(g2);
		gc.setColor(Color.white);
		gc.fillRect(0, 0, width, height);
		Rectangle localBounds = new Rectangle(); 
		// Oversized unions are capped: width over 3000 becomes 1024 and height over 3000 becomes
		// 768.
		localBounds = unionBounds(elements, localBounds); 
		if (localBounds.width > 3000) {
			localBounds.width = 1024;
		}
		if (localBounds.height > 3000) {
			localBounds.height = 768;
		}
		// The bounds move in by 2 and shrink by 3 on each axis, and are kept at least 1 so the
		// ratios below never divide by zero.
		localBounds.x += 2;
		localBounds.y += 2;
		localBounds.width -= 3;
		localBounds.height -= 3;
		if (localBounds.width <= 0) {
			localBounds.width = 1;
		}
		if (localBounds.height <= 0) {
			localBounds.height = 1;
		}
		float imgDrawX = 0; 
		float imgDrawY = 0; 
		float vx = 1.0f; 
		float vy = 1.0f; 
		float imgBorderW = 2;
		float imgBorderH = 2; 
		// The content is shifted so its bounds start at 0, 0; the shift is scaled by the same
		// ratio before drawing.
		float tx = imgDrawX - localBounds.x;
		float ty = imgDrawY - localBounds.y;
		Point2D.Float imgOrigin = new Point2D.Float(tx, ty);
		if (width > 0 && height > 0) {
			// A 2-pixel border is kept on each side. Example: a 200x100 image gives a 196x96 area;
			// content of 400x100 gives ratios 0.49 and 0.96, the width ratio wins, and the
			// vertical border grows by (96 - 49) / 2 = 23.5 to centre the content.
			int effectiveW = (int) ((float) width - imgBorderW - imgBorderW);
			int effectiveH = (int) ((float) height - imgBorderH - imgBorderH);
			float ratioW = effectiveW / (localBounds.width * 1.0f);
			float ratioH = effectiveH / (localBounds.height * 1.0f);
			if (ratioW < 1.0f || ratioH < 1.0f) {
				if (ratioW < ratioH) {
					float zoom = ratioW;
					imgBorderH += ((float) effectiveH - (int) ((float) effectiveH * (zoom / ratioH)))
					/ 2.0f;
					ratioH = zoom;
				} else {
					float zoom = ratioH;
					imgBorderW += ((float) effectiveW - (int) ((float) effectiveW * (zoom / ratioW)))
					/ 2.0f;
					ratioW = zoom;
				}
			} else {
				// Content that fits is drawn at 1:1 and centred; the integer division drops half
				// pixels.
				imgBorderW += (float) ((effectiveW - localBounds.width) / 2);
				imgBorderH += (float) ((effectiveH - localBounds.height) / 2);
				ratioH = 1.0f;
				ratioW = 1.0f;
			}
			float ratio = Math.min(ratioW, ratioH);
			imgOrigin.setLocation(imgOrigin.x * ratio, imgOrigin.y * ratio);
			// The hints are saved and restored so the antialiasing and speed settings apply only
			// to this drawing.
			RenderingHints hint = gc.getRenderingHints();
			gc.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);

			gc.setRenderingHint(RenderingHints.KEY_RENDERING,
					RenderingHints.VALUE_RENDER_SPEED);
			// Drawing is clipped to the image, then moved by the border so the content sits inside
			// it.
			gc.clipRect(0, 0, result.getWidth(), result.getHeight());
			gc.translate(imgBorderW, imgBorderH);
			paintElements(gc, elements, ratio, ratio, imgOrigin);
			gc.setRenderingHints(hint);
			gc.setOwner(null);
		}
		// The AWT graphics from getGraphics is disposed once drawing is done.
		g2.dispose();
		return result;
	}

	/**
	 * Paints each element; every element must be a SketchController, as each is cast to one. A
	 * null list paints nothing.
	 */
	public static void paintElements(Graphics g, List<ISketchElement> elements,
			double sx, double sy, Point2D imgOrigin) {
		if (elements != null) {
			int count = elements.size();
			for (int i = 0; i < count; i++) {
				SketchController elemView = (SketchController) elements.get(i);
				paintElement(g, elemView, sx, sy, imgOrigin);
			}
		}
	}

	/**
	 * Paints one element through its paintView with the given scale and origin.
	 */
	public static void paintElement(Graphics g, SketchController elemView,
			double sx, double sy, Point2D imgOrigin) {
		elemView.paintView(g, 0, false, true,
				(float) sx, (float) sy, imgOrigin);
	}

	/**
	 * Unions the getBounds2 rectangles of the elements into result and returns it. The first
	 * element sets the rectangle and later ones extend it; if the first is null, result keeps its
	 * incoming value and later bounds are added to that. A null list returns null and an empty
	 * list returns result unchanged.
	 */
	public static Rectangle unionBounds(List<ISketchElement> elems,
			Rectangle result) {
		if (elems == null)
			return null;

		int size = elems.size();
		for (int i = 0; i < size; i++) {
			SketchController mtv = (SketchController) elems.get(i);
			if (mtv != null) {
				Rectangle bounds = mtv.getBounds2();
				if (i == 0)
					result.setBounds(bounds);
				else
					result.add(bounds);
			}
		}

		return result;
	}

    // Unit conversions, number formatting, and stroke and arrow geometry helpers
    // for measurements.

    public static void addAnchorPoints(emo.sketchapp.editor.SketchController controller, int anchorCount,
                                       StyledObject stopHandle)
    {
        // Starts a drag animation from a handle: anchorCount 0 animates the primary handle from
        // one screen point, anchorCount 1 the secondary handle from two Bézier control points, and
        // any other count does nothing. Screen points are scale * page value + view origin, with
        // the x scale used for both axes.
        ArrayList list = new ArrayList();
        double scale = controller.getEditor().getScaleX();
        Point2D viewOrigin = controller.getEditor().getOrigin();
        EditState state = controller.getDragState();
        ArrayList elements = controller.getDocument().getSelection();

        if (anchorCount == 0)
        {
            // The handle is stopHandle when given; otherwise, only while no primary is set, the
            // first selected node of layer index 0. If a primary exists and no stopHandle is
            // passed, nothing is animated.
            StyledObject handle = null;
            if (stopHandle != null) {
                handle = stopHandle;
            } else if (state.getPrimary() == null && elements != null) {
                int count = elements.size();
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
            // The secondary handle is stopHandle or, while none is set, the first selected node of
            // layer index 1, 2 or 3.
            StyledObject handle2 = null;
            if (stopHandle != null) {
                handle2 = stopHandle;
            } else if (state.getSecondary() == null && elements != null) {
                int count = elements.size();
                for (int i = 0; i < count; i++) {
                    StyledObject style = (StyledObject) elements.get(i);
                    int kind = style.getLayerIndex();
                    if (kind == 1 || kind == 2 || kind == 3) {
                        handle2 = style;
                        break;
                    }
                    handle2 = null;
                }
            }
            if (handle2 != null) {
                state.setSecondary(handle2);
                // bezierControlPoints returns two points in screen space; they are sent as x1, y1,
                // x2, y2.
                Point2D[] coords = GeometryUtil.bezierControlPoints(controller.wrapNode(handle2),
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
     * Length unit label by the document's length setting: ids 0 and 2 have their own labels, and
     * every other id, 1 included, gets the third.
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
     * Page units to display units by the same setting: id 1 divides by PIXELS_PER_CM, id 2 by
     * PIXELS_PER_POINT and then by 71.9989013671875, and any other id leaves the value unchanged.
     * fromDisplayLength applies the exact inverse.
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

    /**
     * Area version: each divisor is squared; 5183.841796875 agrees with 71.9989013671875 squared
     * to five decimal places, so an area converts like the square of a length.
     */
    public static double toDisplayArea(double value, AngleUnit unit) {
        int unitId = SketchUtils.getIntDefault(unit, 20, 3);
        if (unitId == 1) {
            return value / (MathConstants.PIXELS_PER_CM * MathConstants.PIXELS_PER_CM);
        }
        if (unitId == 2) {
            return value / (MathConstants.PIXELS_PER_POINT * MathConstants.PIXELS_PER_POINT)
                    / 5183.841796875;
        }
        return value;
    }

    /**
     * Inverse of toDisplayLength: display units back to page units.
     */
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
     * Display angle to radians by the document's angle setting: id 1 gives the absolute value in
     * radians, id 2 the signed value, and any other id treats the value as a multiple of π, so 0.5
     * becomes π/2.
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
     * Same as angleToRadians, except that other ids return the value unchanged instead of
     * multiplying by π.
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
     * Converts a referenced node's stored value to the unit shown for it, so formulas work with
     * displayed numbers. Angle nodes (458762, 458769, and 458752 with lineJoin 1) go through
     * convertAngle, areas (458755) through toDisplayArea, formulas (458767) by their own lineJoin,
     * and nodes isCurveNode accepts through toDisplayLength, with 458752 first taken from document
     * units. Other nodes, such as slopes and ratios, pass unchanged.
     */
    public static double adjustByUnit(StyledObject style, double value) {
        if (style.getStyleId() == 458762
                || style.getStyleId() == 458769
                || (style.getStyleId() == 458752 && style.getLineJoin() == 1))
        {
            // Both branches make the same call.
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

    /**
     * Rounds to the node's precision. getFontSize holds the number of decimals; Integer.MAX_VALUE
     * means use the document setting, read with a key that depends on lineJoin (1 uses 2, 2 or 3
     * use 4, others 5). Precisions 1 to 5 round to that many decimals, anything else to a whole
     * number. Example: 2.34567 at precision 2 gives 2.35.
     */
    private static double roundToPrecision(double value, StyledObject style) {
        int lineJoin = style.getLineJoin();
        int precision = style.getFontSize();
        if (precision == Integer.MAX_VALUE) {
            if (lineJoin == 1) {
                precision = SketchUtils.getIntDefault(style.getPaintStyle(), 20, 2);
            } else if (lineJoin == 2 || lineJoin == 3) {
                precision = SketchUtils.getIntDefault(style.getPaintStyle(), 20, 4);
            } else {
                precision = SketchUtils.getIntDefault(style.getPaintStyle(), 20, 5);
            }
        }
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

    /**
     * Formats a number with exactly the node's count of decimals, padding with zeros; the default
     * precision is read with key 4. Infinite and NaN give "∞". Example: 3.5 at precision 3 gives
     * "3.500", and 2.6 at precision 0 gives "3".
     */
    private static String formatWithPrecision(double val, StyledObject style) {
        if (Double.isInfinite(val) || Double.isNaN(val)) {
            return "∞";
        }
        int precision = style.getFontSize();
        if (precision == Integer.MAX_VALUE) {
            precision = SketchUtils.getIntDefault(style.getPaintStyle(), 20, 4);
        }
        int decimals;
        double rounded;
        String amount = null;
        String s = String.valueOf(val);
        // Split off the exponent so that only the mantissa is rounded.
        int expIndex = s.indexOf('E');
        if (expIndex != -1) {
            // Example: 1.23456E-5 at precision 2 rounds the mantissa to 1.23 and gives "1.23E-5",
            // so small values do not round to zero.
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
        // Double.toString gives at least one decimal, so pad is the requested decimals minus the
        // digits already after the dot; 2.0 at precision 3 gets two zeros, "2.000".
        String text = Double.toString(rounded);
        StringBuffer buf = new StringBuffer();
        int length = text.length();
        int dot = text.indexOf('.');
        // With no decimals everything from the dot on is cut.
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
     * Radians to the display angle: id 1 absolute degrees, id 2 signed degrees, and any other id
     * multiples of π, matching the π label getAngleUnitName returns for id 0.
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

    /**
     * As angleToDegrees, except that other ids return the value unchanged.
     */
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

    /**
     * Same format as formatWithPrecision, with the default precision read with key 2.
     */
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
     * Angle unit label: id 0 gets the label that starts with π, every other id SYMBOL_DEGREE.
     */
    private static String getAngleUnitName(AngleUnit unit) {
        int unitId = SketchUtils.getIntDefault(unit, 20, 1);
        if (unitId == 0) {
            return "π弧度";
        }
        return SYMBOL_DEGREE;
    }

    /**
     * Same format again with the default precision read with key 5; used for plain numbers,
     * slopes, ratios, coordinates and equations.
     */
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
     * Stroke width in pixels for the node's border style: the index is clamped, negative to 2 and
     * above 8 to 8, the table entry is scaled by PIXELS_PER_POINT, and the result is at least 1. A
     * null node uses index 0.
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
     * Returns {path trimmed for its arrow heads, the arrow heads} for an anchor-kind node, or null
     * when there is no controller, no path, no coordinates, another kind, or no arrow at either
     * end. Order matters: cutShape trims, computeEndpointsBetween stores the untrimmed tips and
     * the angles from the trimmed ends into the static cache, and createArrowPath then reads that
     * cache.
     */
    public static Shape[] createLineEnds(ShapeController controller, PathBuilder builder) {
        if (controller == null || builder == null || builder.getCoordCount() <= 0 ) {
            return null;
        }
        StyledObject style = controller.getModel();
        int id = style.getStyleId();
        if (!SketchUtils.isAnchorKind(id)) {
            return null;
        }
        int styleIndex = style.getBorderStyle();
        // Here a negative border style clamps to 0, not 2 as in getStrokeWidth, and the table
        // width is used without the point factor.
        if (styleIndex < 0) {
            styleIndex = 0;
        } else if (styleIndex > 8) {
            styleIndex = 8;
        }
        Shape[] result = new Shape[2];
        float strokeWidth = 1.0f * SCALE_TABLE[styleIndex];
        int arrowA;
        int arrowB;
        int arrowLen;
        int arrowWidth;
        // Handle mode -1 or Integer.MAX_VALUE reads custom arrows from the node: spacing X and Y
        // are the two arrow types, margin top and left their sizes, with size -1 when the type is
        // 0. Any other mode indexes ARROW_PARAMS, so it must lie from 0 to 10.
        int handleMode = style.getHandleMode();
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
            int[] preset = ARROW_PARAMS[handleMode];
            arrowA = preset[0];
            arrowB = preset[1];
            arrowLen = preset[2];
            arrowWidth = preset[3];
        }
        // Both types 0, as in preset row 0, means no arrows at all.
        if (arrowA == 0 && arrowB == 0) {
            return null;
        }
        Shape path = cutShape(arrowA, arrowB, arrowLen, arrowWidth, strokeWidth, builder);
        computeEndpointsBetween(builder, path);
        GeneralPath heads = new GeneralPath();
        // The end arrow uses the second type and width with the end cache; the start arrow uses
        // the first type and length with the start cache. Either may be null and is then left out.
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

    private static double computeSpan(int a, int b, float size) {
        double span = ArrowMath.getArrowLength(a, b, size);
        if (span == 0.0) {
            span = (size == 0.0f) ? 1.0 : (size / 2.0);
        }
        return span;
    }

	// Trims the start and end of the path by the lengths taken up by its arrows.
	private static Shape cutShape(int startArrow, int endArrow, int arrowForm,
			int arrowSpan, float sizeScale, PathBuilder path) {
		if (path == null) {
			return null;
		}
		GeneralPath gp = new GeneralPath();
		double startLength = computeSpan(startArrow, arrowForm, sizeScale);
		double endLength = computeSpan(endArrow, arrowSpan, sizeScale);
		boolean isStartCut = (startArrow <= 0);
		boolean isEndCut = (endArrow <= 0);
		PathIterator it = path.getPathIterator(null);
		float[] data = new float[6];
		int code = 0;
		Point2D endPoint = null;
		Vector<AffineMatrix> segments = new Vector<AffineMatrix>();
		while (!it.isDone()) {
			code = it.currentSegment(data);
			segments.add(new AffineMatrix(data, code));
			it.next();
		}
		switch (code) {
		case 0:
		case 1:
			endPoint = new Point2D.Float(data[0], data[1]);
			break;
		case 2:
			endPoint = new Point2D.Float(data[2], data[3]);
			break;
		case 3:
			endPoint = new Point2D.Float(data[4], data[5]);
			break;
		case 4:

			throw new IllegalArgumentException("Shape is closed." +
										"Can't be cutted.");
		default:
			throw new IllegalArgumentException("End arrow type error: " + code);
		}
		it = path.getPathIterator(null);

		Point2D curPoint = new Point2D.Float(), lastPoint = new Point2D.Float();
		int fromIdx = -1;
		int toIdx = segments.size();
		GeneralPath splitter1, splitter2;
		splitter1 = new GeneralPath();
		splitter2 = new GeneralPath();
		boolean start = true;
		AffineMatrix seg;
		QuadCurve2D qc = new QuadCurve2D.Double();
		CubicCurve2D cc = new CubicCurve2D.Double();

		for (int i = 0; i < segments.size(); i++) {
			if (isStartCut && isEndCut) {
				break;
			}
			seg = segments.get(i);
			code = seg.flags;
			float[] coords = seg.values;
			if (isStartCut && isEndCut) {
				continue;
			}
			switch (code) {
			case 0:

				lastPoint.setLocation(coords[0], coords[1]);
				curPoint.setLocation(coords[0], coords[1]);
				break;
			case 1:
				if (isStartCut
						&& (isEndCut
								|| java.awt.geom.Point2D.distance(coords[0],
										coords[1], endPoint.getX(),
										endPoint.getY()) > endLength || java.awt.geom.Point2D
								.distance(curPoint.getX(), curPoint.getY(),
										endPoint.getX(), endPoint.getY()) <= endLength)) {
					curPoint.setLocation(coords[0], coords[1]);
					break;
				}

				ArcGeometry.CircleIntersector ci = new ArcGeometry.CircleIntersector();
				if (start) {
					ci.centerX = lastPoint.getX();
					ci.centerY = lastPoint.getY();
					ci.radius = startLength;
				} else {
					ci.centerX = endPoint.getX();
					ci.centerY = endPoint.getY();
					ci.radius = endLength;
					splitter2.reset();
					splitter2.moveTo((float) curPoint.getX(), (float) curPoint
							.getY());
				}

				double[] result = null;
				result = ci.intersect(new ArcGeometry.LineSegment(curPoint.getX(),
						curPoint.getY(), coords[0], coords[1]));

				boolean loop = true;
				while (loop) {
					loop = false;
					if (result == null) {
						continue;
					}
					boolean findResult = false;
					if ((result[1] >= Math.min(coords[1], curPoint.getY()))
								&& (result[1] <= Math.max(coords[1], curPoint.getY()))
								&& (result[0] >= Math.min(coords[0], curPoint.getX()))
								&& (result[0] <= Math.max(coords[0], curPoint.getX()))) {

						findResult = true;
						curPoint.setLocation(result[0], result[1]);
					} else if (result.length > 3) {

						if ((result[2] >= Math.min(coords[0], curPoint.getX()))
									&& (result[2] <= Math.max(coords[0], curPoint.getX()))
									&& (result[3] >= Math.min(coords[1], curPoint.getY()))
									&& (result[3] <= Math.max(coords[1], curPoint.getY()))) {
							curPoint.setLocation(result[2], result[3]);
							findResult = true;
						}
					}
					if (!findResult) {

						curPoint.setLocation(coords[0], coords[1]);
					} else {
						if (!isStartCut) {

							isStartCut = true;
							fromIdx = i;
							splitter1.moveTo((float) curPoint.getX(),
									(float) curPoint.getY());
							splitter2.moveTo((float) curPoint.getX(),
									(float) curPoint.getY());

							splitter1.lineTo(coords[0], coords[1]);
							if (isEndCut) {

								break;
							}
							// Check the same line again against the end circle.
							LineSegment l = new LineSegment(curPoint.getX(), curPoint
									.getY(), coords[0], coords[1]);
							ci = new ArcGeometry.CircleIntersector();
							ci.centerX = endPoint.getX();
							ci.centerY = endPoint.getY();
							ci.radius = endLength;
							result = ci.intersect(l);

							loop = true;
							continue;
						}
						toIdx = i;

						splitter2.lineTo((float) curPoint.getX(),
								(float) curPoint.getY());
						break;
					}
				}
				curPoint.setLocation(coords[0], coords[1]);
				break;
			case 2:
				if (isStartCut
						&& (isEndCut
								|| java.awt.geom.Point2D.distance(coords[2],
										coords[3], endPoint.getX(),
										endPoint.getY()) > endLength || java.awt.geom.Point2D
								.distance(curPoint.getX(), curPoint.getY(),
										endPoint.getX(), endPoint.getY()) <= endLength)) {
					curPoint.setLocation(coords[2], coords[3]);
					break;
				}
				qc.setCurve(curPoint.getX(), curPoint.getY(), coords[0],
						coords[1], coords[2], coords[3]);
				PathIterator itQ;
				if (i != fromIdx || start) {
					itQ = qc.getPathIterator(null, 0.001f);
				} else {

					itQ = splitter1.getPathIterator(null, 0.001f);
				}
				if (itQ.isDone()) {

					break;
				}
				float[] dataQ = new float[6];
				itQ.currentSegment(dataQ);
				boolean stop = false, reGet = false;
				double lastLength = -1;

				if (!start) {
					splitter2.reset();
					splitter2.moveTo(dataQ[0], dataQ[1]);
				}
				Point2D.Float qLastPoint, qPreLastPoint, qPreLastPrePoint;
				qLastPoint = new Point2D.Float(dataQ[0], dataQ[1]);
				qPreLastPoint = new Point2D.Float(dataQ[0], dataQ[1]);
				qPreLastPrePoint = new Point2D.Float(dataQ[0], dataQ[1]);
				while (!itQ.isDone() && !stop) {
					itQ.currentSegment(dataQ);

					lastLength = -1;
					if (start) {
						lastLength = java.awt.geom.Point2D.distance(
								lastPoint.getX(), lastPoint.getY(), dataQ[0],
								dataQ[1]);
					} else {
						lastLength = java.awt.geom.Point2D.distance(endPoint
								.getX(), endPoint.getY(), dataQ[0], dataQ[1]);
					}
					if (!isStartCut && lastLength >= startLength) {
						isStartCut = true;
						reGet = true;
						fromIdx = i;
						i--;
						if (lastLength > startLength) {
							LineSegment l = new LineSegment(qLastPoint.getX(),
									qLastPoint.getY(), dataQ[0], dataQ[1]);
							ci = new ArcGeometry.CircleIntersector();
							ci.centerX = lastPoint.getX();
							ci.centerY = lastPoint.getY();
							ci.radius = startLength;
							result = ci.intersect(l);
							if (result != null) {
								if (result.length >= 3
											&& !((result[1] >= Math.min(dataQ[1],
															qLastPoint.y)) && (result[1] <= Math
															.max(dataQ[1], qLastPoint.y))
															&& (result[0] >= Math.min(
																	dataQ[0], qLastPoint.x)) && (result[0] <= Math
															.max(dataQ[0], qLastPoint.x)))) {
									qLastPoint.setLocation(result[2],
											result[3]);
								} else {
									qLastPoint.setLocation(result[0],
											result[1]);
								}
								splitter1.moveTo(qLastPoint.x, qLastPoint.y);
								splitter1.lineTo(dataQ[0], dataQ[1]);
							}
						} else {
							splitter1.reset();
							splitter1.moveTo(dataQ[0], dataQ[1]);
						}

					} else if (isStartCut) {
						if (start) {
							if (!reGet) {
								splitter1.lineTo(dataQ[0], dataQ[1]);
							} else {
								reGet = false;
							}
						} else if (!isEndCut) {
							if (lastLength <= endLength) {
								toIdx = i;
								stop = true;
								if (lastLength < endLength) {

									LineSegment l = new LineSegment(qLastPoint
											.getX(), qLastPoint.getY(), dataQ[0],
											dataQ[1]);
									ci = new ArcGeometry.CircleIntersector();
									ci.centerX = endPoint.getX();
									ci.centerY = endPoint.getY();
									ci.radius = endLength;
									result = ci.intersect(l);
									if (result != null) {
										if (result.length >= 3
												&& !((result[1] >= Math.min(
														dataQ[1], qLastPoint.y)) && (result[1] <= Math
														.max(dataQ[1],
																qLastPoint.y))
														&& (result[0] >= Math.min(
																dataQ[0],
																qLastPoint.x)) && (result[0] <= Math
														.max(dataQ[0],
																qLastPoint.x)))) {
											dataQ[0] = (float) result[2];
											dataQ[1] = (float) result[3];
										} else {
											dataQ[0] = (float) result[0];
											dataQ[1] = (float) result[1];
										}
									}
								}
							}
							// The first point was already added by moveTo.
							if (reGet) {
								splitter2.lineTo(dataQ[0], dataQ[1]);
							} else {
								reGet = true;
							}
							if (stop) {
								splitter2.lineTo(dataQ[0], dataQ[1]);
							}
						}
					}
					qPreLastPrePoint.setLocation(qPreLastPoint);
					qPreLastPoint.setLocation(qLastPoint);
					qLastPoint.setLocation(dataQ[0], dataQ[1]);
					itQ.next();
				}
				if (start && isStartCut) {
					splitter1.lineTo(coords[2], coords[3]);
				} else {
					curPoint.setLocation(coords[2], coords[3]);
				}
				break;
			case 3:
				if (isStartCut
						&& !(java.awt.geom.Point2D.distance(coords[4],
								coords[5], endPoint.getX(), endPoint.getY()) < endLength && java.awt.geom.Point2D
								.distance(curPoint.getX(), curPoint.getY(),
										endPoint.getX(), endPoint.getY()) >= endLength)) {
					curPoint.setLocation(coords[4], coords[5]);
					break;
				}
				cc.setCurve(curPoint.getX(), curPoint.getY(), coords[0],
						coords[1], coords[2], coords[3], coords[4], coords[5]);
				PathIterator itC;
				if (i != fromIdx || start) {
					itC = cc.getPathIterator(null, 0.001f);
				} else {
					itC = splitter1.getPathIterator(null);
				}
				if (itC.isDone()) {

					break;
				}
				float[] dataC = new float[6];
				itC.currentSegment(dataC);
				stop = false;
				reGet = false;
				lastLength = -1;

				if (!start) {
					splitter2.reset();
					splitter2.moveTo(dataC[0], dataC[1]);
				}
				qLastPoint = new Point2D.Float(dataC[0], dataC[1]);
				qPreLastPoint = new Point2D.Float(dataC[0], dataC[1]);
				qPreLastPrePoint = new Point2D.Float(dataC[0], dataC[1]);
				while (!itC.isDone() && !stop) {
					itC.currentSegment(dataC);

					lastLength = -1;
					if (start) {
						lastLength = java.awt.geom.Point2D.distance(
								lastPoint.getX(), lastPoint.getY(), dataC[0],
								dataC[1]);
					} else {
						lastLength = java.awt.geom.Point2D.distance(endPoint
								.getX(), endPoint.getY(), dataC[0], dataC[1]);
					}
					if (!isStartCut && lastLength >= startLength) {
						isStartCut = true;
						reGet = true;
						fromIdx = i;
						i--;
						if (lastLength > startLength) {
							LineSegment l = new LineSegment(qLastPoint.getX(),
									qLastPoint.getY(), dataC[0], dataC[1]);
							ci = new ArcGeometry.CircleIntersector();
							ci.centerX = lastPoint.getX();
							ci.centerY = lastPoint.getY();
							ci.radius = startLength;
							result = ci.intersect(l);
							if (result != null) {
								if (result.length >= 3
										&& !((result[1] >= Math.min(dataC[1],
														qLastPoint.y)) && (result[1] <= Math
														.max(dataC[1], qLastPoint.y))
														&& (result[0] >= Math.min(
																dataC[0], qLastPoint.x)) && (result[0] <= Math
														.max(dataC[0], qLastPoint.x)))) {
									qLastPoint.setLocation(result[2],
											result[3]);
								} else {
									qLastPoint.setLocation(result[0],
											result[1]);
								}
								splitter1.moveTo(qLastPoint.x, qLastPoint.y);
								splitter1.lineTo(dataC[0], dataC[1]);
							}
						} else {
							splitter1.moveTo(dataC[0], dataC[1]);
						}

					} else if (isStartCut) {
						if (start) {
							if (!reGet) {
								splitter1.lineTo(dataC[0], dataC[1]);
							} else {
								reGet = false;
							}
						} else if (!isEndCut) {
							if (lastLength <= endLength) {
								toIdx = i;
								stop = true;
								if (lastLength < endLength) {

									LineSegment l = new LineSegment(qLastPoint
											.getX(), qLastPoint.getY(), dataC[0],
											dataC[1]);
									ci = new ArcGeometry.CircleIntersector();
									ci.centerX = endPoint.getX();
									ci.centerY = endPoint.getY();
									ci.radius = endLength;
									result = ci.intersect(l);
									if (result != null) {
										if (result.length >= 3
												&& !((result[1] >= Math.min(
														dataC[1], qLastPoint.y)) && (result[1] <= Math
														.max(dataC[1],
																qLastPoint.y))
														&& (result[0] >= Math.min(
																dataC[0],
																qLastPoint.x)) && (result[0] <= Math
														.max(dataC[0],
																qLastPoint.x)))) {
											dataC[0] = (float) result[2];
											dataC[1] = (float) result[3];
										} else {
											dataC[0] = (float) result[0];
											dataC[1] = (float) result[1];
										}
									}
								}
							}
							// The first point was already added by moveTo.
							if (reGet) {
								splitter2.lineTo(dataC[0], dataC[1]);
							} else {
								reGet = true;
							}
							if (stop) {
								splitter2.lineTo(dataC[0], dataC[1]);
							}
						}
					}
					qPreLastPrePoint.setLocation(qPreLastPoint);
					qPreLastPoint.setLocation(qLastPoint);
					qLastPoint.setLocation(dataC[0], dataC[1]);
					itC.next();
				}
				if (!(start && isStartCut)) {
					curPoint.setLocation(coords[4], coords[5]);
				}

				break;
			}
			if (start && isStartCut) {
				start = false;
			}
		}
		gp.reset();
		if (fromIdx == toIdx) {
			gp.append(splitter2, true);
			return gp;
		}
		if (fromIdx >= 0) {
			gp.append(splitter1, true);
		} else {
			fromIdx = -1;
		}
		if ((fromIdx < 0 && startArrow > 0) || (toIdx >= segments.size() && endArrow > 0)) {
			gp.reset();
			gp.moveTo((float) ((lastPoint.getX() + endPoint.getX()) / 2),
					(float) ((lastPoint.getY() + endPoint.getY()) / 2));
			gp.lineTo((float) ((lastPoint.getX() + endPoint.getX()) / 2),
					(float) ((lastPoint.getY() + endPoint.getY()) / 2));
			return gp;
		}
		for (int i = fromIdx + 1; i < toIdx; i++) {
			seg = segments.get(i);
			code = seg.flags;
			float[] coords = seg.values;
			switch (code) {
			case 0:
				gp.moveTo(coords[0], coords[1]);
				break;
			case 1:
				gp.lineTo(coords[0], coords[1]);
				break;
			case 2:
				gp.quadTo(coords[0], coords[1], coords[2], coords[3]);
				break;
			case 3:
				gp.curveTo(coords[0], coords[1], coords[2], coords[3],
						coords[4], coords[5]);
				break;
			case 4:
				gp.closePath();
				break;
			}
		}
		if (toIdx < segments.size()) {
			gp.append(splitter2, true);
		}
		return gp;
	}

	private static GeneralPath createArrowPath(int type, int width,
			float factor, boolean isStart) {
		return ArrowMath.createArrowShape(type, width, factor,
						isStart ? cachedAscent : cachedSpacing, isStart ? cachedDescent
									: cachedWidthScale,
						isStart ? (int) cachedLeading : (int) cachedHeightScale);
	}

	// Stores the arrow angle in degrees, measured from the given point to the stored arrow point.
	private static void setArrowAngle(double x1, double y1, boolean isStart) {
		float x2 = isStart ? cachedAscent : cachedSpacing;
		float y2 = isStart ? cachedDescent : cachedWidthScale;
		if (isStart) {
			cachedLeading = (float) (ArcGeometry.angleBetween(x1, y1, x2, y2) / Math.PI * 180);
		} else {
			cachedHeightScale = (float) (ArcGeometry.angleBetween(x1, y1, x2, y2) / Math.PI * 180);
		}
	}

	private static void setArrowPoint(float x1, float y1, boolean isStart) {
		if (isStart) {
			cachedAscent = x1;
			cachedDescent = y1;
		} else {
			cachedSpacing = x1;
			cachedWidthScale = y1;
		}

	}

	// Takes the arrow points from the first shape and the arrow angles from the second one.
	private static void computeEndpointsBetween(Shape gp, Shape angle) {
		if (angle == null) {
			computeEndpoints(gp);
			return;
		}

		PathIterator it = gp.getPathIterator(null);
		PathIterator aIt = angle.getPathIterator(null);

		float[] data = new float[6];
		int code = -1;

		if (!it.isDone()) {
			code = it.currentSegment(data);
			setArrowPoint(data[0], data[1], true);
			it.next();
			while (!it.isDone()) {
				code = it.currentSegment(data);
				it.next();
			}
			switch (code) {
			case 1:
				setArrowPoint(data[0], data[1], false);
				break;
			case 2:
				setArrowPoint(data[2], data[3], false);
				break;
			case 3:
				setArrowPoint(data[4], data[5], false);
				break;
			}
		}
		if (!aIt.isDone()) {
			code = aIt.currentSegment(data);
			setArrowAngle(data[0], data[1], true);
			aIt.next();
			while (!aIt.isDone()) {
				code = aIt.currentSegment(data);
				aIt.next();
			}
			switch (code) {
			case 1:
				setArrowAngle(data[0], data[1], false);
				break;
			case 2:
				setArrowAngle(data[2], data[3], false);
				break;
			case 3:
				setArrowAngle(data[4], data[5], false);
				break;
			}
		}

	}

	private static void computeEndpoints(Shape gp) {
		PathIterator it = gp.getPathIterator(null);
		float[] data = new float[6];
		int code = -1;
		if (!it.isDone()) {
			code = it.currentSegment(data);
			setArrowPoint(data[0], data[1], true);
			it.next();
			Point2D startPoint = new Point2D.Float(data[0], data[1]);
			Point2D endPoint = new Point2D.Float(data[0], data[1]);
			if (!it.isDone()) {
				code = it.currentSegment(data);
				it.next();
			}
			setArrowAngle(data[0], data[1], true);
			while (!it.isDone()) {
				endPoint.setLocation(startPoint);
				switch (code) {
				case 1:
					startPoint.setLocation(data[0], data[1]);
					break;
				case 2:
					startPoint.setLocation(data[2], data[3]);
					break;
				case 3:
					startPoint.setLocation(data[4], data[5]);
					break;
				}
				code = it.currentSegment(data);
				it.next();
			}
			switch (code) {
			case 1:
				setArrowPoint(data[0], data[1], false);
				setArrowAngle(startPoint.getX(), startPoint.getY(), false);
				break;
			case 2:
				setArrowPoint(data[2], data[3], false);
				setArrowAngle(data[0], data[1], false);
				break;
			case 3:
				setArrowPoint(data[4], data[5], false);
				setArrowAngle(data[2], data[3], false);
				break;
			}
		}

	}

	public static DashStroke createArrowStyle(float advanceY) {
		return new DashStroke(advanceY, 1, 1);
	}

	public static StyledObject findFirstLeaf(StyledObject so) {
		return so.getIndex() == 0 ? so : findFirstLeaf((StyledObject) so.getChildren().get(0));
	}

	public static double roundToDigits(int digits, double value) {
		if(value == Double.NEGATIVE_INFINITY || Double.isNaN(value)
				|| Double.isInfinite(value)) {
			return 0.0D;
		} else if(digits >= 0) {
			double m = Math.pow(10.0D, (double)digits);
			return Math.floor(value * m + 0.5D) / m;
		} else {
			double m = Math.pow(10.0D, (double)(-digits));
			return Math.floor(value / m + 0.5D) * m;
		}
	}

	public static String toTrimmedString(double d) {
		String str = Double.toString(d);

		char[] chs = str.toCharArray();
        for(int i = chs.length - 1; i >= 0; --i) {
        	if (chs[i] == '.'){
        		str  = str.substring(0 , i);
        		return str;
        	}else if (chs[i] == '0' || chs[i] == '.'){
        		// trailing zero, keep scanning
        	}else {
        		str = str.substring(0 , i+1);
        		return str;
        	}
        }
        return "";
        
	}

	public static void drawAxisTicks(Graphics2D g2d, double[] aParam, double aLeft,
			boolean isVertical, double x, double y, int width, int height,
			double minX, double maxX, StyledObject paramSO,
			SketchController controller, float ratioX, float ratioY, Point2D location) {
		double unit = aParam[2];
		int s = -(int)aParam[4];
		if(aParam.length == 6 && aParam[5] == 0.0D) {
			s = 5;
		}
		
		double h = aParam[0];

		GraphicsContext gc = (GraphicsContext)g2d;
        
        int fId = getDefaultFontId(paramSO.getPaintStyle());
		
        boolean curve = paramSO.isResizable();
        if(curve) {
            double piUnit = unit * Math.PI;
        }
        int type = paramSO.getVersion();
        if(type < 0 || type > 2) {
            type = 0;
        }
        float thickness = 0.0f;
        if(type != 0) {
            float markerOffset = paramSO.getWeightValue();
            if(Float.isNaN(markerOffset) || markerOffset < 0.0f) {
                markerOffset = 1.31F;
            }
            thickness = (float) (markerOffset * (MathConstants.UNIT_SIZE / 10.0));
        }
        float extraPadding = 4.0F;
        float offset = thickness * ratioX + extraPadding;
        
        // insets kept free at the axis ends
        int kind = paramSO.getArrowType();
        int idx = kind > 0 && kind != 2 ? (int)(12F * ratioX) : 0;
        int endInset = kind > 0 && kind != 1 ? (int)(12F * ratioX) : 0;
        
        int byMultiple = SketchUtils.getIntDefault(paramSO.getPaintStyle(), 20, 1);

        boolean byDisplay = byMultiple != 0;
        boolean byPi = byDisplay && curve;
        double sPiv = 1.0D;
        if (byPi) {
        	sPiv = Math.toRadians(1.0);
		}
        
        if (isVertical) {
        	Point2D p0 = controller.getRenderer().getStartPoint();
        	Point2D p1 = controller.getRenderer().getEndPoint();
        	double p0Y = p0.getY();
        	double p1Y = p1.getY();
        	
        	double minY = p0Y > p1Y ? p1Y : p0Y;
        	double maxY = p0Y > p1Y ? p0Y : p1Y;
        	double pFromY = snapX(aParam, minY + idx, maxX, isVertical, curve);
        	double pToY = snapX(aParam, maxY - endInset, maxX, isVertical, curve);
        	double tickSize = h;

        	double startX = x * (double)ratioX;
        	startX += location.getX();
        	
        	for (double deltaY = pToY; deltaY <= pFromY; deltaY += tickSize) {
        		
        		double tickValue = byPi ? roundToDigits(3 , deltaY * sPiv) :
        			roundToDigits(s , deltaY);

        		if (deltaY != 0 && tickValue != 0)
				{
        			double startY = toAxisX(aParam, deltaY, maxX, isVertical, curve);
        			startY = startY * (double)ratioY;
        			startY += location.getY();
        			String tickStr = toTrimmedString(tickValue);
        			if (curve) {
        				if (tickValue == 1) {
        		            tickStr = SYMBOL_PI;
						}else {
							tickStr = tickStr + SYMBOL_PI;
						}
					}

        			float[] mSize = measureText(paramSO.getPaintStyle(), fId, ratioX, tickStr);
        			drawText(paramSO.getPaintStyle(), gc, fId, tickStr, (float)startX - mSize[0] - offset, (float)startY - mSize[1]/2.f, 0, ratioX, ratioY);
				}
        	}
        	return;
		}

        Point2D p0 = controller.getRenderer().getStartPoint();
        Point2D p1 = controller.getRenderer().getEndPoint();
        double p0X = p0.getX();
        double p1X = p1.getX();
        double fromX = p0X > p1X ? p1X : p0X;
        double toX = p0X > p1X ? p0X : p1X;
        double pFromX = snapX(aParam, fromX + endInset, minX, isVertical, curve);
        double pToX = snapX(aParam, toX - idx, minX, isVertical, curve);
        double tickSize = h;

        double startY = y * (double)ratioY;
        startY += location.getY();
        	
        for (double deltaX = pFromX; deltaX <= pToX; deltaX += tickSize) {
        		
        	double tickValue = byPi ? roundToDigits(3 , deltaX * sPiv) :
        		roundToDigits(s , deltaX);

			if (deltaX != 0 && tickValue != 0) {
				double startX = toAxisX(aParam, deltaX, minX, isVertical, curve);
				startX = startX * (double) ratioX;
				startX += location.getX();
				String tickStr = toTrimmedString(tickValue);
				if (curve) {
					if (tickValue == 1) {
						tickStr = SYMBOL_PI;
					} else {
						tickStr = tickStr + SYMBOL_PI;
					}
				}

				float[] mSize = measureText(paramSO.getPaintStyle(), fId, ratioX, tickStr);
				drawText(paramSO.getPaintStyle(), gc, fId, tickStr, (float) startX - mSize[0] / 2.f,
						(float) startY + offset, 0, ratioX, ratioY);
			}
        }
	}

	public static double nextMultipleAtLeast(double value) {
		double result = value;
		while(result < MathConstants.UNIT_SIZE) {
			result += value;
		}
		return result;
	}

	public static double nextPiMultipleAtLeast(double value) {
		double result = value;
		while(result * Math.PI < MathConstants.UNIT_SIZE) {
			result += value;
		}
		return result * Math.PI;
	}


	public static int[] measureFormula(String formula, int[] info, StyledObject so) {
		if (formula.length() < 1)
		{
			return info;
		}
		
		formula = formula.replace("\n" , "");
		
		int[] result = new int[2] , tmp, tmp2;
		result[0] = info[0];
		result[1] = info[1];
		tmp = new int[2];
		tmp[0] = 1;
		
		int left = 0; 
		int dot = formula.indexOf('(');

		Matcher funcMatcher = FormulaTokenizer.functionNamePattern.matcher(formula);
		int f_pos = -1;
		int f_end = -1;
		boolean isMatched = false;
		boolean unary = false;
		String Lead_String = "";

		if (funcMatcher.find()) {
			f_pos = funcMatcher.start(0);
			f_end = funcMatcher.end(0);
			isMatched = true;
		}

		if (!isMatched) {
			Matcher funcMatcher2 = FormulaTokenizer.unaryFunctionPattern.matcher(formula);
			if (funcMatcher2.find()) {
				f_pos = funcMatcher2.start(0);
				f_end = funcMatcher2.end(0);
				Lead_String = funcMatcher2.group(0);
				unary = true;
			}
		}
		
		if (f_pos == -1 && dot == -1)
		{
			if ((dot = formula.indexOf('+')) != -1)
			{
				//+
				if (left < dot)
					result = combineFormulaStates(result, measureFormula(formula.substring(left , dot), result, so), 3);
				if (dot+1 >= formula.length())
					result[0] |= 0x10000;
				else
					result = combineFormulaStates(result, measureFormula(formula.substring(dot+1), result, so), 0);
			}else if ((dot = formula.indexOf('-')) != -1)
			{
				//-
				if (left < dot)
					result = combineFormulaStates(result, measureFormula(formula.substring(left , dot), result, so), 3);
				if (dot+1 >= formula.length())
					result[0] |= 0x10000;
				else
					result = combineFormulaStates(result, measureFormula(formula.substring(dot+1), result, so), 0);
			}else if ((dot = formula.indexOf('*')) != -1)
			{
				//*
				if (left < dot)
					result = combineFormulaStates(result, measureFormula(formula.substring(left , dot), result, so), 3);
				if (dot+1 >= formula.length())
					result[0] |= 0x20000;
				else
					result = combineFormulaStates(result, measureFormula(formula.substring(dot+1), result, so), 1);
			}else if ((dot = formula.indexOf('/')) != -1)
			{
				// '/'
				if (left < dot)
					result = combineFormulaStates(result, measureFormula(formula.substring(left , dot), result, so), 3);
				if (dot+1 >= formula.length())
					result[0] |= 0x30000;
				else
					result = combineFormulaStates(result, measureFormula(formula.substring(dot+1), result, so), 2);
			}else if ((dot = formula.indexOf('^')) != -1)
			{
				//^
				if (left < dot)
					result = combineFormulaStates(result, measureFormula(formula.substring(left , dot), result, so), 4);
				result[0] |= 0x40000;
				if (dot+1 >= formula.length())
					result[0] |= 0x40000;
				else
				{
					result = combineFormulaStates(result, measureFormula(formula.substring(dot+1), result, so), 4);
					result[0] &= 0xffff;
				}
			}else
			{
				try {
					int value = Double.valueOf(formula).intValue();
					if ((result[0] >> 16) == 4)
						return new int[]{2 , value};
					
					return new int[]{2 , 0};
				} catch (NumberFormatException e) {
					
					int len = formula.length();
					for (int i = 0; i < len; i++) {
						if (formula.charAt(i) == '\u03c0' || formula.charAt(i) == 'e') {
							return new int[]{2 , 0};
						}
					}
					
					//may be a ref object
					for (int i = 0; i < len; i++) {
						if (formula.charAt(i) == '[')
						{
							int fIndex = i+1;
							while (i < len)
							{
								i++;
								if (formula.charAt(i) == ']')
									break;
							}
							
							int rIndex = Integer.parseInt(formula.substring(fIndex, i));
							
							EditContext context = SketchPanel.findPanel(so.getPaintStyle())
									.getController().getDocument();
							StyledObject sub = context.getModelAt(so.getIndexList().get(rIndex));
							if (sub.getStyleId() == 458767)
							{
								tmp = new int[2];
								tmp[0] = 1;
								return measureFormula(sub.getText(), tmp, sub);
							}
							return typeStateOf(sub);
						}
					}
					return result;
				}
			}
		}else if ((f_pos != -1 && dot != -1 && f_pos < dot) || (f_pos != -1 && dot == -1))
		{
			if (unary == false)
			{
				if (left < f_pos)
				{
					result = combineFormulaStates(result, measureFormula(formula.substring(left , f_pos), result, so), 3);
				}
				
				//search for ')'
				String sLeft = formula.substring(f_end);
				int k = 0;
				char[] chs = sLeft.toCharArray();
				int ct = 0;
				
				int count = 0;
				int len = chs.length;
				for (int i = 0; i < len; i++) {
					if (chs[i] == '(')
					{
						ct++;
					}else if (chs[i] == ')')
					{
						count++;
					}
					
					if (ct != 0 && ct == count)
					{
						k = i;
						break;
					}
				}
				
				tmp = new int[2];
				tmp[0] = 2;
				
				tmp = combineFormulaStates(result, tmp, operatorLevel(result[0]));
				tmp[0] = tmp[0] & 0xffff;
				
				return measureFormula(sLeft.substring(k+1), tmp, so);
			}
			
			//it is unary function
			int dd = 0;
			int[] span = findParenthesesSpan(formula);
			if (span != null) {
				dd = span[1];
			}
			
			tmp = measureFormula(formula.substring(dot+1 , dd), result, so);
			if (Lead_String.equals("sqrt")) {
				tmp = combineFormulaStates(result, tmp, 5);
			}
			
			result = combineFormulaStates(result, tmp, operatorLevel(result[0]));
			if (dd < formula.length()) {
				result = combineFormulaStates(result, measureFormula(formula.substring(dd+1), result, so), operatorLevel(result[0]));
			}
			
		}else if ((f_pos != -1 && dot != -1 && f_pos >= dot) || (f_pos == -1 && dot != -1))
		{
			int dd = 0;
			int[] span = findParenthesesSpan(formula);
			if (span != null) {
				dd = span[1];
			}
			
			tmp = combineFormulaStates(result, measureFormula(formula.substring(left , dot), result, so), 3);
			
			String inner = formula.substring(dot+1 , dd);
			tmp2 = new int[2];
			tmp2[0] = 1;
			tmp2 = measureFormula(inner, tmp2, so);

			tmp = combineFormulaStates(tmp, tmp2, operatorLevel(tmp[0]));
			tmp[0] = tmp[0] & 0xffff;

			result = measureFormula(formula.substring(dd+1), tmp, so);
		}
		
		return result;
	}

	private static int[] combineFormulaStates(int[] info1, int[] info2, int left) {

		// the high 16 bits hold the pending operator, the low 16 bits the state
		int type = info1[0] & ~0xffff;
		int type2 = info2[0] & ~0xffff;
		
		int z1 = info1[0] & 0xffff;
		int z2 = info2[0] & 0xffff;
		int fv = info1[1];
		int sv = info2[1];
		int value = 1;
		int state;
		
		if (left == 0)
		{//+ or -
			if (z1 == z2)
			{
				if (fv != sv)
				{
					state = 0;
				}else
				{
					value = fv;
					state = z1 | type;
				}				
			}else if (z1 != 1 && z1 != 2) {
				state = 0;
			}else
			{
				value = sv;
				state = z2 | type2;
			}
			
		}else if (left == 1)
		{//*
			if (z1 == z2 || (z1 == 3 && z2 == 4) || (z1 == 4 && z2 == 3))
			{
				value = fv+sv;
				state = z1 | type;
			}else if (z1 == 2)
			{
				value = sv;
				state = z2 | type2;
			}else if (z2 == 2)
			{
				value = fv;
				state = z1 | type;
			}else if (z1 == 0 && z2 == 0)
			{
				state = 0;
			}else if (z1 != 0 && z2 != 0) {
				value = 0;
				state = 2;
			}else if (z1 == 0)
			{
				state = z2;
			}else
			{
				state = z1;
			}
			
		}else if (left == 2)
		{// '/'
			if (z1 == z2 || (z1 == 3 && z2 == 4) || (z1 == 4 && z2 == 3))
			{
				value = fv-sv;
				state = z1 | type;
			}else if (z1 == 2)
			{
				value = -sv;
				state = z2 | type2;
			}else if (z2 == 2)
			{
				value = fv;
				state = z1 | type;
			}else if (z1 == 0 && z2 == 0)
			{
				state = 0;
			}else if (z1 != 0 && z2 != 0) {
				value = 0;
				state = 2;
			}else if (z1 == 0)
			{
				state = z2;
				value = -sv;
			}else
			{
				state = z1;
				value = fv;
			}
			
		}else if (left == 3)
		{// take the right operand
			value = sv;
			state = z2 | type2;
		}else if (left == 4)
		{//^
			if (z1 > 2) {
				value = fv*sv;
				state = z1 | type;
			}else {
				value *= sv;
				state = z2 | type2;
			}
			
		}else if (left == 5)
		{//sqrt
			if (sv % 2 != 0)
				value = 0;
			else
				value = (int)Math.sqrt(sv);
		
			state = z2 | type2;
		}else
		{
			state = 0;
		}
		
		if (value == 0)
			state = 0;
		
		info1[0] = state;
		info1[1] = value;
		
		return info1;
	}


	private static int operatorLevel(int state) {
		switch (state >> 16) {
		case 1:
			return 0;
		case 2:
			return 1;
		case 3:
			return 2;
		}
		return 3;
	}

	private static int[] typeStateOf(StyledObject subObj) {
		switch (subObj.getStyleId()) {
			case 458752:
				if (subObj.getLineJoin() == 0)
					return new int[]{2,0};
				else if (subObj.getLineJoin() == 1)
					return new int[]{5,1};
				else
					return new int[]{3,1};
			case 458753:
			case 458754:
			case 458756:
			case 458763:
			case 458764:
			case 458766:
				return new int[]{3,1};
			case 458755:
				return new int[]{4,2};
			case 458762:
			case 458769:
				return new int[]{5,1};
			default:
				return new int[2];
		}
	}

	private static void collectTextSegments(StyledObject so , List formulaParts)
	{
		
		SketchPanel panel = SketchPanel.findPanel(so.getPaintStyle());
		if (panel == null)
			return;
		
		EditContext context = panel.getController().getDocument();
		
		StringBuilder sb = new StringBuilder();
		String text = so.getText();
		
		int fIndex = 0 , rIndex = 0;
		
		
		int fChar = 0;
		int tChar = 0;
		int len = text.length();
		
		for (; tChar < len; tChar++)
		{
			if (text.charAt(tChar) == '[')
			{
				if (tChar > fChar)
					sb.append(text.substring(fChar , tChar));
				
				fIndex = tChar+1;
				
				while (tChar < len)
				{
					tChar++;
					if (text.charAt(tChar) == ']')
						break;
				}
				
				rIndex = Integer.parseInt(text.substring(fIndex, tChar));
				fChar = tChar+1;
				
				//-- get associate object
		
				fIndex = so.getIndexList().get(rIndex).intValue();
				
				
				StyledObject sub = context.getModelAt(fIndex);
				if (sub.getStyleId() == 458767)
				{
					sb.append("(");
					formulaParts.add(sb.toString());
					formulaParts.add("-1");
					
					collectTextSegments(sub , formulaParts);
					
					sb.setLength(0);
					formulaParts.add(")");
					formulaParts.add("-1");
				}else
				{
					formulaParts.add(sb.toString());
					formulaParts.add("-1");
					sb.setLength(0);
					
					describeFlag(sub, formulaParts, false);

				}
			}
			
		}
		
		//fill in the remains
		if (tChar > fChar){
			String str = text.substring(fChar , tChar);
			str = str.replace("\n", "");
			formulaParts.add(str);
			formulaParts.add("-1");
		}
			
	}

	public static boolean toggleShowHidden(StyledObject paramSO , boolean paramBoolean)
	{
		if (paramSO.getWeight() != 2) 
			return false;
		
		ObjectName sColor = paramSO.getStrokeColorRef();
		if (sColor != null)
		{
			String sColorName = sColor.getText();
			if (!paramBoolean && sColorName.startsWith("显示"))
			{
				int index = sColorName.indexOf("显示");
				String name = "隐藏" + sColorName.substring(index+"显示".length());
				sColor.setChars(name.toCharArray());
				paramSO.setStrokeColorRef(sColor);
				
				return true;
				
			}else if (paramBoolean && sColorName.startsWith("隐藏")){
				int index = sColorName.indexOf("隐藏");
				String name = "显示" + sColorName.substring(index+"隐藏".length());
				sColor.setChars(name.toCharArray());
				paramSO.setStrokeColorRef(sColor);
				
				return true;
			}
		}
		
		return false;
	}

	public static String renderText(StyledObject so, String text) {
		return renderText(so, text, null);
	}

	public static String renderText(StyledObject so, String paramString, CalcInputField calc) {
		SketchPanel panel = SketchPanel.findPanel(so.getPaintStyle());
		
		if (panel == null)
			return null;
		
		EditContext context = panel.getController().getDocument();
		boolean extrac = false;
		StringBuilder sb = new StringBuilder();
		StringBuilder sb2 = new StringBuilder();
		if (calc != null)
			extrac = true;
		
		String text = paramString;
		
		int fIndex = 0 , rIndex = 0;
		
		
		int fChar = 0;
		int tChar = 0;
		int len = text.length();
		
		for (; tChar < len; tChar++)
		{
			if (text.charAt(tChar) == '[')
			{
				if (tChar > fChar)
				{
					sb2.append(text.substring(fChar , tChar));
				
					if (extrac == true)
						sb.append(text.substring(fChar , tChar));
				}
				
				fIndex = tChar+1;
				
				while (tChar < len)
				{
					tChar++;
					if (text.charAt(tChar) == ']')
						break;
				}
				
				rIndex = Integer.parseInt(text.substring(fIndex, tChar));
				fChar = tChar+1;
				
				if (extrac == true)
				{
					if (sb.length() > 0)
					{
						String words[] = FormulaTokenizer.splitFormula(sb.toString());
						if (words != null && words.length > 0)
						{
							int k = 0;
							for (int len2=words.length; k < len2; k++)
							{
								if (FormulaTokenizer.containsFunction(words[k]))
								{
									AttrSet as = new AttrSet();
									AttributeWriter aw = calc.getDocumentEditor().getAttributeWriter();
									aw.setStyle(as , 1);
									aw.setColor(as , -1);
									calc.appendText(words[k] , as);
									
								}else {
									calc.appendText(words[k]);
								}
								
							}
						}
						
						sb.setLength(0);
					}
				}
				
				//-- get associate object
				
				fIndex = so.getIndexList().get(rIndex).intValue();
				
				
				StyledObject sub = context.getModelAt(fIndex);
				if (sub.getStyleId() == 458767)
				{
					sb2.append("("+buildFormulaText(sub ,  calc) +")");
				}else
				{
					sb2.append(describe(sub, false, false, calc));

				}
			}
			
		}
		
		if (tChar > fChar)
		{
			sb2.append(text.substring(fChar , tChar));
			
			if (extrac == true)
			{
				String str = text.substring(fChar , tChar);
				str = str.replace("\n", "");
				
				sb.append(str);
				if (sb.length() > 0)
				{
					String words[] = FormulaTokenizer.splitFormula(sb.toString());

					if (words != null && words.length > 0)
					{
						int k = 0;
						for (int len2=words.length; k < len2; k++)
						{
							if (FormulaTokenizer.containsFunction(words[k]))
							{
								AttrSet as = new AttrSet();
								AttributeWriter aw = calc.getDocumentEditor().getAttributeWriter();
								aw.setStyle(as , 1);
								aw.setColor(as , -1);
								calc.appendText(words[k] , as);
								
							}else {
								calc.appendText(words[k]);
							}
						}
					}
				}
				sb.setLength(0);
			}
		}

		String res = sb2.toString();
		res = res.replace("\n", "");
		
		return res;
	}

    public static String expandFormula(StyledObject obj, String sFormula) {
        SketchPanel panel = SketchPanel.findPanel(obj.getPaintStyle());
        if (panel == null) {
            return null;
        }
        EditContext context = panel.getController().getDocument();
        String result = "", t;
        int spos = 0, epos = 0, len = sFormula.length();
        while (epos < len) {
            if (sFormula.charAt(epos) == '[') {
                if (epos > spos) {
                    t = sFormula.substring(spos, epos);
                    result = result + t;
                }
                spos = epos + 1;
                while (epos < len && sFormula.charAt(++epos) != ']'){}
                t = sFormula.substring(spos, epos);
                int pid = Integer.parseInt(t);
                spos = epos + 1;
                int oid = obj.getIndexList().get(pid);
                StyledObject sobj = context.getModelAt(oid);
                if (sobj.isGroup()) {
                    panel.getController().wrapNode(sobj).repaint();
                }
                double db = sobj.getLineWidth();
                if (Double.isNaN(db)) {
                    return null;
                }
                db = adjustByUnit(sobj, db);
                if (db >= 0)
                    result = result + db;
                else
                    result = result + "(" + db + ")";
            }
            epos++;
        }
        if (epos > spos) {
            t = sFormula.substring(spos, epos);
            result = result + t;
        }
        // replace the constants pi and e by their numeric values, keeping the "e" of "sec" and "exp"
        for (int i = 0; i < result.length(); i++) {
            if (result.charAt(i) == '\u03c0') {
                t = result.substring(0, i);
                result = t + 3.1415927F + result.substring(i + 1);
            } else if (result.charAt(i) == 'e') {
                // The nearest "sec" and "exp" starting at or before the 'e' are checked, so the 'e'
                // of every occurrence is kept.
                int pos = result.lastIndexOf("sec", i);
                if (pos != -1 && i >= pos && i <= pos + 2) continue;
                pos = result.lastIndexOf("exp", i);
                if (pos != -1 && i >= pos && i <= pos + 2) continue;
                t = result.substring(0, i);
                result = t + 2.7182817F + result.substring(i + 1);
            }
        }
        return result;
    }

    public static List describe(StyledObject obj, List list) {
        return describeFlag(obj, list, true);
    }

    public static List describeFlag(StyledObject obj, List list, boolean flag) {
        int m = obj.getLineCap();
        if (m == 1) {
            return list;
        }
        if (m == 0) {
            switch (obj.getStyleId()) {
                case 0x70001:
                    describeSegment(obj, list);
                    break;
                case 0x70002:
                    describeDistance(obj, list);
                    break;
                case 0x70003:
                    describeArea(obj, list);
                    break;
                case 0x70004:
                    describePerimeter(obj, list);
                    break;
                case 0x70006:
                    describeCoordinate(obj, false, list);
                    break;
                case 0x70007:
                    describeCoordinate(obj, true, list);
                    break;
                case 0x70008:
                    collectSlope(obj, list);
                    break;
                case 0x7000a:
                    describeTriple(obj, list);
                    break;
                case 0x7000b:
                    describeLength(obj, list);
                    break;
                case 0x7000c:
                    describeRadius(obj, list);
                    break;
                case 0x7000d:
                    describeRatio(obj, list);
                    break;
                case 0x7000e:
                    describePoint(obj, list);
                    break;
                case 0x7000f:
                    collectTextSegments(obj, list);
                    break;
                case 0x70011:
                    describeSumTerms(obj, list);
                    break;
                default:
                    break;
            }
        } else {
            String text = getNodeText(obj);
            list.add(text);
            list.add("-1");
        }
        return list;
    }

    private static void describeSegment(StyledObject obj, List list) {
        StyledObject sobj = (StyledObject) obj.getChildren().get(0);
        StringBuilder sb;
        if (sobj.getIndex() != 0) {
            String text = getNodeText(sobj);
            if (text.length() > 0) {
                list.add(text);
                list.add("-1");
            }
        } else {
            String text = getNodeText(sobj);
            if (text.length() > 0) {
                list.add(text);
                list.add("-1");
            } else {
                int type = sobj.getStyleId();

                sb = new StringBuilder();
                List e = sobj.getChildren();
                sb.append(getNodeTextOrEmpty((StyledObject) e.get(0)));
                sb.append(getNodeTextOrEmpty((StyledObject) e.get(1)));
                if (sb.length() > 0) {
                    list.add(SYMBOL_METRE);
                    list.add("-1");
                    list.add(sb.toString());
                    if (type == 0x10000) {
                        list.add("1");
                    } else if (type == 0x20000) {
                        list.add("2");
                    } else {
                        list.add("3");
                    }
                }
            }
        }
    }

    private static void describeDistance(StyledObject obj, List list) {
        StyledObject sobj1 = (StyledObject) obj.getChildren().get(0);
        int type1 = sobj1.getStyleId();
        StyledObject sobj2 = (StyledObject) obj.getChildren().get(1);
        int type2 = sobj2.getStyleId();
        
        StringBuilder sb = new StringBuilder();
        if (SketchUtils.isPrimitiveType(type1) && SketchUtils.isPrimitiveType(type2)) {
            sb.append(getNodeTextOrEmpty(sobj1));
            sb.append(getNodeTextOrEmpty(sobj2));
            if (sb.length() > 0) {
                list.add(sb.toString());
                list.add("-1");
            }
        } else if ((SketchUtils.isPrimitiveType(type1) && SketchUtils.isAnchorKind(type2))
          || (SketchUtils.isAnchorKind(type1) && SketchUtils.isPrimitiveType(type2))) {
            if (SketchUtils.isAnchorKind(type1)) {
                StyledObject tmp = sobj1;
                sobj1 = sobj2;
                sobj2 = tmp;
            }
            sb.append("\u70b9");
            sb.append(getNodeTextOrEmpty(sobj1));
            sb.append("\u5230");
            String t = getNodeTextOrEmpty(sobj2);
            if (t.length() > 0) {
                sb.append(t);
                sb.append("\u7684\u8ddd\u79bb");
                list.add(sb.toString());
                list.add("-1");
            } else {
                list.add(sb.toString());
                list.add("-1");
                sb.setLength(0);

                List aob = sobj2.getChildren();
                sb.append(getNodeTextOrEmpty((StyledObject) aob.get(0)));
                sb.append(getNodeTextOrEmpty((StyledObject) aob.get(1)));

                list.add(sb.toString());
                int type = sobj2.getStyleId();
                if (type == 0x10000) {
                    list.add("1");
                } else if (type == 0x20000) {
                    list.add("2");
                } else {
                    list.add("3");
                }
                list.add("\u7684\u8ddd\u79bb");
                list.add("-1");
            }
        }
    }

    private static void describeMeasure(StyledObject obj, boolean perimeter, List list) {
         StyledObject sobj1 = (StyledObject) obj.getChildren().get(0);
         int type = sobj1.getStyleId();
         StringBuilder sb = new StringBuilder();
         if (sobj1.getIndex() != 0) {
             if (SketchPanel.findPanel(sobj1.getPaintStyle()) == null) {
                 return;
             }
             if (type == 0x50001 || type == 0x50003 || type == 0x50002) {
                 if (perimeter) {
                     sb.append("\u5468\u957f");
                 } else {
                     sb.append("\u9762\u79ef");
                 }
             } else if (SketchUtils.isOriginKind(type) || type == 0x50000) {
                 if (perimeter) {
                     sb.append("\u5706\u5468");
                 } else {
                     sb.append("\u9762\u79ef");
                 }
             }
             sb.append(getNodeText(sobj1));
             list.add(sb.toString());
             list.add("-1");
        } else if (type == 0x40000) {
            if (perimeter) {
                sb.append("\u5706\u5468");
            } else {
                sb.append("\u9762\u79ef");
            }
            
            String text = getNodeTextOrEmpty(sobj1);
            if (text.length() > 0) {
                sb.append(text);
            } else {
                sb.append(SYMBOL_ODOT);
                List aob = sobj1.getChildren();
                sb.append(getNodeTextOrEmpty((StyledObject) aob.get(0)));
                sb.append(getNodeTextOrEmpty((StyledObject) aob.get(1)));
            }

            list.add(sb.toString());
            list.add("-1");
        } else if (type == 0x40002) {
            if (perimeter) {
                sb.append("\u5706\u5468");
            } else {
                sb.append("\u9762\u79ef");
            }
            sb.append(getNodeText(sobj1));
            list.add(sb.toString());
            list.add("-1");
        } else if (type == 0x40001) {
            if (perimeter) {
                sb.append("\u5706\u5468");
            } else {
                sb.append("\u9762\u79ef");
            }
            
            String text = getNodeTextOrEmpty(sobj1);
            if (text.length() > 0) {
                sb.append(text);
            } else {
                sb.append(SYMBOL_ODOT);
                List aob = sobj1.getChildren();
                sb.append(getNodeTextOrEmpty((StyledObject) aob.get(0)));
                sb.append(getNodeTextOrEmpty((StyledObject) aob.get(1)));
                sb.append(getNodeTextOrEmpty((StyledObject) aob.get(2)));
            }
            
            list.add(sb.toString());
            list.add("-1");
        } else if (type == 0x50000) {
            describeMeasure(sobj1, perimeter, list);
        } else if (type == 0x50001) {
            if (perimeter) {
                sb.append("\u5468\u957f");
            } else {
                sb.append("\u9762\u79ef");
            }
            
            String text = getNodeTextOrEmpty(sobj1);
            if (text.length() > 0) {
                sb.append(text);
            } else {
                List ao = sobj1.getChildren();
                int size = ao.size();
                if (size == 3) {
                    sb.append(SYMBOL_TRIANGLE);
                }
                for (int i = 0; i < size; ++i) {
                    sb.append(getNodeTextOrEmpty((StyledObject) ao.get(i)));
                }
            }
            
            list.add(sb.toString());
            list.add("-1");
        } else if (type == 0x50003 || type == 0x50002) {
            if (perimeter) {
                sb.append("\u5468\u957f");
            } else {
                sb.append("\u9762\u79ef");
            }
            
            List aob = (ArrayList)sobj1.getChildren();
            StyledObject child = (StyledObject)aob.get(0);
            if (child.getIndex() != 0) {
                sb.append(getNodeText(child));
                list.add(sb.toString());
                list.add("-1");
            } else if (child.getStyleId() == 0xb0001) {
                String text = getNodeTextOrEmpty(sobj1);
                if (text.length() > 0) {
                    sb.append(text);
                    list.add(sb.toString());
                    list.add("-1");
                } else {
                    list.add(sb.toString());
                    list.add("-1");
                    sb.setLength(0);

                    aob = child.getChildren();
                    sb.append(getNodeTextOrEmpty((StyledObject) aob.get(0)));
                    sb.append(getNodeTextOrEmpty((StyledObject) aob.get(1)));
                    sb.append(getNodeTextOrEmpty((StyledObject) aob.get(2)));
                    
                    list.add(sb.toString());
                    list.add("0");
                }
            } else if (child.getStyleId() == 0xb0000 ) {
                String text = getNodeTextOrEmpty(sobj1);
                if (text.length() > 0) {
                    sb.append(text);
                    list.add(sb.toString());
                    list.add("-1");
                } else {
                    aob = child.getChildren();
                    StyledObject sobj2, sobj3;
                    int tp2 = ((StyledObject)aob.get(0)).getStyleId();
                    if (SketchUtils.isOriginKind(tp2)) {
                        sobj2 = (StyledObject)aob.get(1);
                        sobj3 = (StyledObject)aob.get(2);
                    } else {
                        tp2 = ((StyledObject)aob.get(1)).getStyleId();
                        if (SketchUtils.isOriginKind(tp2)) {
                            sobj2 = (StyledObject)aob.get(0);
                            sobj3 = (StyledObject)aob.get(2);
                        } else {
                            sobj2 = (StyledObject)aob.get(0);
                            sobj3 = (StyledObject)aob.get(1);
                        }
                    }
                    
                    list.add(sb.toString());
                    list.add("-1");
                    sb.setLength(0);
                    sb.append(getNodeTextOrEmpty(sobj2));
                    sb.append(getNodeTextOrEmpty(sobj3));
                    
                    list.add(sb.toString());
                    list.add("0");
                }
            }
        }
    }

    private static void describeTriple(StyledObject obj, List list) {
        StringBuilder sb = new StringBuilder();
        sb.append(SYMBOL_METRE);
        sb.append(SYMBOL_ANGLE);
        
        List aob = obj.getChildren();
        sb.append(getNodeTextOrEmpty((StyledObject) aob.get(0)));
        sb.append(getNodeTextOrEmpty((StyledObject) aob.get(1)));
        sb.append(getNodeTextOrEmpty((StyledObject) aob.get(2)));
        
        list.add(sb.toString());
        list.add("-1");
    }

    private static void describePerimeter(StyledObject obj, List list) {
        describeMeasure(obj, true, list);
    }

    private static void describeArea(StyledObject obj, List list) {
        describeMeasure(obj, false, list);
    }

    private static void describeSumTerms(StyledObject obj, List list) {
        StyledObject sobj1, sobj2, sobj3;
        StringBuilder sb = new StringBuilder();
        List aob = obj.getChildren();

        if (aob.size() == 1) {
            sobj1 = (StyledObject) aob.get(0);
            if (sobj1.getIndex() != 0) {
                sb.append(getNodeText(sobj1));
                list.add(sb.toString());
                list.add("-1");
            } else if (sobj1.getStyleId() == 0xb0001) {
                String text = getNodeTextOrEmpty(sobj1);
                if (text.length() > 0) {
                    sb.append(text);
                    list.add(sb.toString());
                    list.add("-1");
                } else {
                    list.add(SYMBOL_METRE);
                    list.add("-1");
                    sb.setLength(0);

                    aob = sobj1.getChildren();
                    sb.append(getNodeTextOrEmpty((StyledObject) aob.get(0)));
                    sb.append(getNodeTextOrEmpty((StyledObject) aob.get(1)));
                    sb.append(getNodeTextOrEmpty((StyledObject) aob.get(2)));
                    
                    list.add(sb.toString());
                    list.add("0");
                }
            } else if (sobj1.getStyleId() == 0xb0000 ) {
                String text = getNodeTextOrEmpty(sobj1);
                if (text.length() > 0) {
                    sb.append(text);
                    list.add(sb.toString());
                    list.add("-1");
                } else {
                    aob = sobj1.getChildren();
                    int tp2 = ((StyledObject)aob.get(0)).getStyleId();
                    if (SketchUtils.isOriginKind(tp2)) {
                        sobj2 = (StyledObject)aob.get(1);
                        sobj3 = (StyledObject)aob.get(2);
                    } else {
                        tp2 = ((StyledObject)aob.get(1)).getStyleId();
                        if (SketchUtils.isOriginKind(tp2)) {
                            sobj2 = (StyledObject)aob.get(0);
                            sobj3 = (StyledObject)aob.get(2);
                        } else {
                            sobj2 = (StyledObject)aob.get(0);
                            sobj3 = (StyledObject)aob.get(1);
                        }
                    }
                    
                    list.add(SYMBOL_METRE);
                    list.add("-1");
                    sb.append(getNodeTextOrEmpty(sobj2));
                    sb.append(getNodeTextOrEmpty(sobj3));
                    
                    list.add(sb.toString());
                    list.add("0");
                }
            }
        } else {
            int tp2 = ((StyledObject)aob.get(0)).getStyleId();
            if (SketchUtils.isOriginKind(tp2)) {
                sobj1 = (StyledObject)aob.get(0);
                sobj2 = (StyledObject)aob.get(1);
                sobj3 = (StyledObject)aob.get(2);
            } else {
                tp2 = ((StyledObject)aob.get(1)).getStyleId();
                if (SketchUtils.isOriginKind(tp2)) {
                    sobj1 = (StyledObject)aob.get(1);
                    sobj2 = (StyledObject)aob.get(0);
                    sobj3 = (StyledObject)aob.get(2);
                } else {
                    sobj1 = (StyledObject)aob.get(2);
                    sobj2 = (StyledObject)aob.get(0);
                    sobj3 = (StyledObject)aob.get(1);
                }
            }

            list.add(SYMBOL_METRE);
            list.add("-1");
            sb.append(getNodeTextOrEmpty(sobj2));
            sb.append(getNodeTextOrEmpty(sobj3));

            list.add(sb.toString());
            list.add("0");
            sb.setLength(0);
            sb.append(" on ");
            sb.append(describeTerm(sobj1));

            list.add(sb.toString());
            list.add("-1");
        }
    }

    private static void describeLength(StyledObject obj, List list) {
        StyledObject sobj1, sobj2, sobj3;
        StringBuilder sb = new StringBuilder();
        List aob = obj.getChildren();

        if (aob.size() == 1) {
            sobj1 = (StyledObject) aob.get(0);
            if (sobj1.getIndex() != 0) {
                sb.append("\u957f\u5ea6");
                sb.append(getNodeText(sobj1));
                list.add(sb.toString());
                list.add("-1");
            } else if (sobj1.getStyleId() == 0xb0001) {
                sb.append("\u957f\u5ea6");
                String text = getNodeTextOrEmpty(sobj1);
                if (text.length() > 0) {
                    sb.append(text);
                    list.add(sb.toString());
                    list.add("-1");
                } else {
                    list.add(sb.toString());
                    list.add("-1");
                    sb.setLength(0);

                    aob = sobj1.getChildren();
                    sb.append(getNodeTextOrEmpty((StyledObject) aob.get(0)));
                    sb.append(getNodeTextOrEmpty((StyledObject) aob.get(1)));
                    sb.append(getNodeTextOrEmpty((StyledObject) aob.get(2)));
                    
                    list.add(sb.toString());
                    list.add("0");
                }
            } else if (sobj1.getStyleId() == 0xb0000 ) {
                sb.append("\u957f\u5ea6");
                String text = getNodeTextOrEmpty(sobj1);
                if (text.length() > 0) {
                    sb.append(text);
                    list.add(sb.toString());
                    list.add("-1");
                } else {
                    list.add(sb.toString());
                    list.add("-1");
                    sb.setLength(0);

                    aob = sobj1.getChildren();
                    int tp2 = ((StyledObject)aob.get(0)).getStyleId();
                    if (SketchUtils.isOriginKind(tp2)) {
                        sobj2 = (StyledObject)aob.get(1);
                        sobj3 = (StyledObject)aob.get(2);
                    } else {
                        tp2 = ((StyledObject)aob.get(1)).getStyleId();
                        if (SketchUtils.isOriginKind(tp2)) {
                            sobj2 = (StyledObject)aob.get(0);
                            sobj3 = (StyledObject)aob.get(2);
                        } else {
                            sobj2 = (StyledObject)aob.get(0);
                            sobj3 = (StyledObject)aob.get(1);
                        }
                    }
                    sb.append(getNodeTextOrEmpty(sobj2));
                    sb.append(getNodeTextOrEmpty(sobj3));
                    
                    list.add(sb.toString());
                    list.add("0");
                }
            }
        } else {
            sb.append("\u957f\u5ea6");
            list.add(sb.toString());
            list.add("-1");
            sb.setLength(0);

            int tp2 = ((StyledObject)aob.get(0)).getStyleId();
            if (SketchUtils.isOriginKind(tp2)) {
                sobj1 = (StyledObject)aob.get(0);
                sobj2 = (StyledObject)aob.get(1);
                sobj3 = (StyledObject)aob.get(2);
            } else {
                tp2 = ((StyledObject)aob.get(1)).getStyleId();
                if (SketchUtils.isOriginKind(tp2)) {
                    sobj1 = (StyledObject)aob.get(1);
                    sobj2 = (StyledObject)aob.get(0);
                    sobj3 = (StyledObject)aob.get(2);
                } else {
                    sobj1 = (StyledObject)aob.get(2);
                    sobj2 = (StyledObject)aob.get(0);
                    sobj3 = (StyledObject)aob.get(1);
                }
            }
            sb.append(getNodeTextOrEmpty(sobj2));
            sb.append(getNodeTextOrEmpty(sobj3));

            list.add(sb.toString());
            list.add("0");
            sb.setLength(0);
            sb.append(" on ");
            sb.append(describeTerm(sobj1));

            list.add(sb.toString());
            list.add("-1");
        }
    }

    private static void describeRadius(StyledObject obj, List list) {
        StyledObject sobj = (StyledObject) obj.getChildren().get(0);

        StringBuilder sb = new StringBuilder();
        sb.append("\u534a\u5f84");
        
        String text = getNodeText(sobj);
        if (text.length() > 0) {
            list.add(sb.toString());
            list.add("-1");
            list.add(text);
            list.add("-1");
        } else {
            if (sobj.getStyleId() == 0x50000 ||
                    sobj.getStyleId() == 0x50002 ||
                    sobj.getStyleId() == 0x50003) {
                sobj = (StyledObject) sobj.getChildren().get(0);
            }

            if (SketchUtils.isTangentKind(sobj.getStyleId())) {
                list.add(sb.toString());
                list.add("-1");
                sb.setLength(0);
                sb.append(describeTerm(sobj));
                list.add(sb.toString());
                list.add("0");
            } else {
                sb.append(describeTerm(sobj));
                list.add(sb.toString());
                list.add("-1");
            }
        }
    }

    private static void describeRatio(StyledObject obj, List list) {
        List ao = obj.getChildren();
        if (ao.size() == 3) {
            int size = ao.size();
            for (int i = 0; i < size; ++i) {
                if (((StyledObject)ao.get(i)).getLayerIndex() != 0) {
                    return;
                }
            }
            StyledObject sobj1 = (StyledObject) ao.get(0);
            StyledObject sobj2 = (StyledObject) ao.get(1);
            StyledObject sobj3 = (StyledObject) ao.get(2);
            
            StringBuilder sb = new StringBuilder();
            sb.append(getNodeTextOrEmpty(sobj1));
            sb.append(getNodeTextOrEmpty(sobj3));
            sb.append("/");
            sb.append(getNodeTextOrEmpty(sobj1));
            sb.append(getNodeTextOrEmpty(sobj2));
            
            list.add(sb.toString());
            list.add("-1");
        } else {
            StyledObject sobj1 = (StyledObject) obj.getChildren().get(0);
            StyledObject sobj2 = (StyledObject) obj.getChildren().get(1);
            describeOperands(sobj1, list);
            list.add("/");
            list.add("-1");
            describeOperands(sobj2, list);
        }
    }

	private static void describeOperands(StyledObject sobj, List list) {
		String text = getNodeText(sobj);
		if (text.length() > 0) {
		    list.add(text);
		    list.add("-1");
		} else {
		    StringBuilder sb = new StringBuilder();
		    int style = sobj.getStyleId();
		    List ao = sobj.getChildren();
		    sb.append(getNodeTextOrEmpty((StyledObject) ao.get(0)));
		    sb.append(getNodeTextOrEmpty((StyledObject) ao.get(1)));

		    if (sb.length() > 0) {
		        list.add(SYMBOL_METRE);
		        list.add("-1");
		        list.add(sb.toString());
		
		        if (style == 0x10000) {
		            list.add("1");
		        } else if (style == 0x20000) {
		            list.add("2");
		        } else {
		            list.add("3");
		        }
		    }
		}
	}

    private static void describeCoordinate(StyledObject obj, boolean y, List list) {
        StringBuilder sb = new StringBuilder();
        String text = getNodeTextOrEmpty(obj);
        if (text.length() > 0) {
            sb.append(text);
        } else {
            if (y) {
                sb.append("y");
            } else {
                sb.append("x");
            }
            sb.append(getNodeTextOrEmpty((StyledObject) obj.getChildren().get(1)));
        }
        
        list.add(sb.toString());
        list.add("-1");
    }

    private static void describePoint(StyledObject obj, List list) {
        StringBuilder sb = new StringBuilder();
        String text = getNodeTextOrEmpty(obj);
        if (text.length() > 0) {
            sb.append(text);
        } else {
            StyledObject sobj2 = (StyledObject) obj.getChildren().get(1);
            StyledObject sobj3 = (StyledObject) obj.getChildren().get(2);
            
            sb.append(getNodeTextOrEmpty(sobj2));
            sb.append(getNodeTextOrEmpty(sobj3));
        }
        
        list.add(sb.toString());
        list.add("-1");
    }

    // Adds the slope texts to out, each text followed by its code.
    private static void collectSlope(StyledObject node, List out) {
        StringBuilder builder = new StringBuilder();
        StyledObject line = (StyledObject)node.getChildren().get(0);
        if (line.getIndex() != 0) {
            builder.append("斜率");
            builder.append(getNodeTextOrEmpty(line));
            out.add(builder.toString());
            out.add("-1");
        } else {
            out.add("斜率");
            out.add("-1");
            String name = getNodeText(line);
            if (name.length() > 0) {
                out.add(name);
                out.add("-1");
            } else {
                int styleId = line.getStyleId();
                List points = line.getChildren();
                StyledObject first = (StyledObject)points.get(0);
                StyledObject second = (StyledObject)points.get(1);
                builder.append(getNodeTextOrEmpty(first));
                builder.append(getNodeTextOrEmpty(second));
                out.add(builder.toString());
                if (styleId == 65536) {
                    out.add("1");
                } else if (styleId == 131072) {
                    out.add("2");
                } else {
                    out.add("3");
                }
            }
        }
    }

    public static String describe(StyledObject node) {
        return describe(node, true, true);
    }

    public static String describe(StyledObject node, boolean appendSeparator, boolean strict) {
        return describe(node, appendSeparator, strict, (CalcInputField)null);
    }

    public static String describe(StyledObject node, boolean appendSeparator, boolean strict, CalcInputField field) {
        return describeFull(node, appendSeparator, strict, false, field);
    }

    private static String describeFull(StyledObject node, boolean appendSeparator, boolean strict, boolean forceName, CalcInputField field) {
        int lineCap = node.getLineCap();
        if (lineCap == 1 && strict) {
            return EMPTY;
        } else if (lineCap != 0 && (lineCap != 1 || strict || forceName) && (lineCap != 2 || strict || forceName)) {
            String text = getNodeText(node);
            int styleId = node.getStyleId();
            if (field != null && text.length() > 0 && styleId != 458767 && styleId != 458768) {
                AttributeWriter writer = field.getDocumentEditor().getAttributeWriter();
                AttrSet attrs = new AttrSet();
                writer.setCategory(attrs, 1);
                writer.setStyleIndex(attrs, node.getCurveMode());
                field.appendText(text, attrs);
            }

            if (appendSeparator && text.length() > 0) {
                text = new StringBuilder(String.valueOf(text)).append(separator).toString();
            }

            return text;
        } else {
            int styleId = node.getStyleId();
            String text = EMPTY;
            switch(styleId) {
                case 458752:
                    text = getPlainText(node);
                    break;
                case 458753:
                    text = describeAngle(node);
                    break;
                case 458754:
                    text = describeDistance(node);
                    break;
                case 458755:
                    text = describeArea(node);
                    break;
                case 458756:
                    text = describePerimeter(node);
                    break;
                case 458758:
                    text = describeCoordinate(node, false);
                    break;
                case 458759:
                    text = describeCoordinate(node, true);
                    break;
                case 458760:
                    text = slopeText(node);
                    break;
                case 458762:
                    text = describeVolume(node);
                    break;
                case 458763:
                    text = describeLength(node);
                    break;
                case 458764:
                    text = describeRadius(node);
                    break;
                case 458765:
                    text = getFractionText(node);
                    break;
                case 458766:
                    text = describePair(node);
                    break;
                case 458767:
                case 458768:
                    text = buildFormulaText(node, field);
                    break;
                case 458769:
                    text = describeAngleOn(node);
            }

            if (field != null && text.length() > 0 && styleId != 458767 && styleId != 458768) {
                AttributeWriter writer = field.getDocumentEditor().getAttributeWriter();
                AttrSet attrs = new AttrSet();
                writer.setCategory(attrs, 1);
                writer.setStyleIndex(attrs, node.getCurveMode());
                field.appendText(text, attrs);
            }

            if (appendSeparator && text.length() > 0) {
                text = new StringBuilder(String.valueOf(text)).append(separator).toString();
            }

            return text;
        }
    }

    private static String getNodeText(StyledObject node) {
        ObjectName objectName = node.getFillColorRef();
        if (objectName != null) {
            String text = objectName.getText();
            if (text != null && text.length() > 0) {
                return text;
            }
        }

        return EMPTY;
    }

    private static String getNodeTextOrEmpty(StyledObject node) {
        ObjectName objectName = node.getFillColorRef();
        if (objectName != null) {
            String text = objectName.getText();
            if (text != null && text.length() > 0) {
                return text;
            }
        }

        return EMPTY;
    }

    private static String getPlainText(StyledObject node) {
        return getNodeText(node);
    }

    private static String describeDualParts(StyledObject node) {
        String name = getNodeText(node);
        if (name.length() > 0) {
            return name;
        } else {
            StringBuilder builder = new StringBuilder();
            List children = node.getChildren();
            builder.append(getNodeTextOrEmpty((StyledObject)children.get(0)));
            builder.append(getNodeTextOrEmpty((StyledObject)children.get(1)));
            if (builder.length() > 0) {
                builder = new StringBuilder(String.valueOf(SYMBOL_METRE)).append(builder.toString());
            }

            return builder.length() > 0 ? builder.toString() : EMPTY;
        }
    }

    private static String describeAngle(StyledObject node) {
        StyledObject child = (StyledObject)node.getChildren().get(0);
        if (child.getIndex() != 0) {
            return getNodeText(node);
        } else {
            String name = getNodeText(child);
            if (name.length() > 0) {
                return name;
            } else {
                StringBuilder builder = new StringBuilder();
                List children = child.getChildren();
                builder.append(getNodeTextOrEmpty((StyledObject)children.get(0)));
                builder.append(getNodeTextOrEmpty((StyledObject)children.get(1)));
                if (builder.length() > 0) {
                    builder = new StringBuilder(String.valueOf(SYMBOL_METRE)).append(builder.toString());
                }

                return builder.length() > 0 ? builder.toString() : EMPTY;
            }
        }
    }

    private static String describeDistance(StyledObject node) {
        StyledObject first = (StyledObject)node.getChildren().get(0);
        int firstType = first.getStyleId();
        StyledObject second = (StyledObject)node.getChildren().get(1);
        int secondType = second.getStyleId();
        StringBuilder builder = new StringBuilder();
        if (SketchUtils.isPrimitiveType(firstType) && SketchUtils.isPrimitiveType(secondType)) {
            builder.append(getNodeTextOrEmpty(first));
            builder.append(getNodeTextOrEmpty(second));
            if (builder.length() > 0) {
                return builder.toString();
            }
        } else {
            if (SketchUtils.isPrimitiveType(firstType) && SketchUtils.isAnchorKind(secondType)) {
                builder.append("点");
                builder.append(getNodeTextOrEmpty(first));
                builder.append("到");
                String name = getNodeTextOrEmpty(second);
                if (name.length() > 0) {
                    builder.append(name);
                } else {
                    List children = second.getChildren();
                    builder.append(getNodeTextOrEmpty((StyledObject)children.get(0)));
                    builder.append(getNodeTextOrEmpty((StyledObject)children.get(1)));
                }

                builder.append("的距离");
                return builder.toString();
            }

            if (SketchUtils.isAnchorKind(firstType) && SketchUtils.isPrimitiveType(secondType)) {
                builder.append("点");
                builder.append(getNodeTextOrEmpty(second));
                builder.append("到");
                String name = getNodeTextOrEmpty(first);
                if (name.length() > 0) {
                    builder.append(name);
                } else {
                    List children = first.getChildren();
                    builder.append(getNodeTextOrEmpty((StyledObject)children.get(0)));
                    builder.append(getNodeTextOrEmpty((StyledObject)children.get(1)));
                }

                builder.append("的距离");
                return builder.toString();
            }
        }

        return EMPTY;
    }

    private static String describeCircleOrArea(StyledObject node, boolean perimeter) {
        StyledObject child = (StyledObject)node.getChildren().get(0);
        int styleId = child.getStyleId();
        StringBuilder builder = new StringBuilder();
        if (child.getIndex() != 0) {
            if (SketchPanel.findPanel(child.getPaintStyle()) != null) {
                if (styleId == 327681) {
                    if (perimeter) {
                        builder.append("周长");
                    } else {
                        builder.append("面积");
                    }

                    builder.append(getNodeText(child));
                    return builder.toString();
                }

                if (SketchUtils.isOriginKind(styleId) || styleId == 327680) {
                    if (perimeter) {
                        builder.append("圆周");
                    } else {
                        builder.append("面积");
                    }

                    builder.append(getNodeText(child));
                    return builder.toString();
                }
            }
        } else {
            if (styleId == 262144) {
                if (perimeter) {
                    builder.append("圆周");
                } else {
                    builder.append("面积");
                }

                String name = getNodeTextOrEmpty(child);
                if (name.length() > 0) {
                    builder.append(name);
                } else {
                    builder.append(SYMBOL_ODOT);
                    List children = child.getChildren();
                    builder.append(getNodeTextOrEmpty((StyledObject)children.get(0)));
                    builder.append(getNodeTextOrEmpty((StyledObject)children.get(1)));
                }

                return builder.toString();
            }

            if (styleId == 262146) {
                if (perimeter) {
                    builder.append("圆周");
                } else {
                    builder.append("面积");
                }

                builder.append(getNodeText(child));
                return builder.toString();
            }

            if (styleId == 262145) {
                if (perimeter) {
                    builder.append("圆周");
                } else {
                    builder.append("面积");
                }

                String name = getNodeTextOrEmpty(child);
                if (name.length() > 0) {
                    builder.append(name);
                } else {
                    builder.append(SYMBOL_ODOT);
                    List children = child.getChildren();
                    builder.append(getNodeTextOrEmpty((StyledObject)children.get(0)));
                    builder.append(getNodeTextOrEmpty((StyledObject)children.get(1)));
                    builder.append(getNodeTextOrEmpty((StyledObject)children.get(2)));
                }

                return builder.toString();
            }

            if (styleId == 327680) {
                return describeCircleOrArea(child, perimeter);
            }

            if (styleId == 327681) {
                if (perimeter) {
                    builder.append("周长");
                } else {
                    builder.append("面积");
                }

                String name = getNodeTextOrEmpty(child);
                if (name.length() <= 0) {
                    List vertices = child.getChildren();
                    int size = vertices.size();
                    if (size == 3) {
                        builder.append(SYMBOL_TRIANGLE);
                    }

                    for(int i = 0; i < size; ++i) {
                        builder.append(getNodeTextOrEmpty((StyledObject)vertices.get(i)));
                    }
                } else {
                    builder.append(name);
                }

                return builder.toString();
            }
        }

        return EMPTY;
    }

    private static String describeVolume(StyledObject node) {
        StringBuilder builder = new StringBuilder();
        builder.append(SYMBOL_ANGLE);
        List children = node.getChildren();
        builder.append(getNodeTextOrEmpty((StyledObject)children.get(0)));
        builder.append(getNodeTextOrEmpty((StyledObject)children.get(1)));
        builder.append(getNodeTextOrEmpty((StyledObject)children.get(2)));
        return builder.toString();
    }

    private static String describePerimeter(StyledObject node) {
        StyledObject child = (StyledObject)node.getChildren().get(0);
        if (child.getStyleId() == 327680 || child.getStyleId() == 327682 || child.getStyleId() == 327683) {
            child = (StyledObject)child.getChildren().get(0);
        }

        return SketchUtils.isTangentKind(child.getStyleId()) ? new StringBuilder("周长").append(describeSegment(child)).toString() : describeCircleOrArea(node, true);
    }

    private static String describeArea(StyledObject node) {
        StyledObject child = (StyledObject)node.getChildren().get(0);
        if (child.getStyleId() == 327680 || child.getStyleId() == 327682 || child.getStyleId() == 327683) {
            child = (StyledObject)child.getChildren().get(0);
        }

        return SketchUtils.isTangentKind(child.getStyleId()) ? new StringBuilder("面积").append(describeSegment(child)).toString() : describeCircleOrArea(node, false);
    }

    private static String describeAngleOn(StyledObject node) {
        StringBuilder builder = new StringBuilder();
        List children = node.getChildren();
        if (children.size() == 1) {
            StyledObject child = (StyledObject)children.get(0);
            if (child.getIndex() != 0) {
                builder.append(getNodeText(child));
                return builder.toString();
            } else if (child.getStyleId() == 720897) {
                String name = getNodeTextOrEmpty(node);
                if (name.length() > 0) {
                    builder.append(name);
                } else {
                    builder.append(SYMBOL_METRE);
                    List points = child.getChildren();
                    builder.append(getNodeTextOrEmpty((StyledObject)points.get(0)));
                    builder.append(getNodeTextOrEmpty((StyledObject)points.get(1)));
                    builder.append(getNodeTextOrEmpty((StyledObject)points.get(2)));
                }

                return builder.toString();
            } else if (child.getStyleId() == 720896) {
                String name = getNodeTextOrEmpty(node);
                if (name.length() > 0) {
                    builder.append(name);
                } else {
                    List points = child.getChildren();
                    StyledObject first;
                    StyledObject second;
                    if (SketchUtils.isOriginKind(((StyledObject)points.get(0)).getStyleId())) {
                        first = (StyledObject)points.get(1);
                        second = (StyledObject)points.get(2);
                    } else if (SketchUtils.isOriginKind(((StyledObject)points.get(1)).getStyleId())) {
                        first = (StyledObject)points.get(0);
                        second = (StyledObject)points.get(2);
                    } else {
                        first = (StyledObject)points.get(0);
                        second = (StyledObject)points.get(1);
                    }

                    builder.append(SYMBOL_METRE);
                    builder.append(getNodeTextOrEmpty(first));
                    builder.append(getNodeTextOrEmpty(second));
                }

                return builder.toString();
            } else {
                return EMPTY;
            }
        } else {
            String name = getNodeTextOrEmpty(node);
            if (name.length() > 0) {
                builder.append(name);
            } else {
                StyledObject center;
                StyledObject first;
                StyledObject second;
                if (SketchUtils.isOriginKind(((StyledObject)children.get(0)).getStyleId())) {
                    center = (StyledObject)children.get(0);
                    first = (StyledObject)children.get(1);
                    second = (StyledObject)children.get(2);
                } else if (SketchUtils.isOriginKind(((StyledObject)children.get(1)).getStyleId())) {
                    center = (StyledObject)children.get(1);
                    first = (StyledObject)children.get(0);
                    second = (StyledObject)children.get(2);
                } else {
                    center = (StyledObject)children.get(2);
                    first = (StyledObject)children.get(0);
                    second = (StyledObject)children.get(1);
                }

                builder.append(SYMBOL_METRE);
                builder.append(getNodeTextOrEmpty(first));
                builder.append(getNodeTextOrEmpty(second));
                builder.append(" on ");
                builder.append(SYMBOL_ODOT);
                builder.append(describeTerm(center));
            }

            return builder.toString();
        }
    }

    private static String describeLength(StyledObject node) {
        StringBuilder builder = new StringBuilder();
        List children = node.getChildren();
        if (children.size() == 1) {
            StyledObject child = (StyledObject)children.get(0);
            if (child.getIndex() != 0) {
                builder.append("长度");
                builder.append(getNodeText(child));
                return builder.toString();
            } else if (child.getStyleId() == 720897) {
                builder.append("长度");
                String name = getNodeTextOrEmpty(node);
                if (name.length() > 0) {
                    builder.append(name);
                } else {
                    List points = child.getChildren();
                    builder.append(getNodeTextOrEmpty((StyledObject)points.get(0)));
                    builder.append(getNodeTextOrEmpty((StyledObject)points.get(1)));
                    builder.append(getNodeTextOrEmpty((StyledObject)points.get(2)));
                }

                return builder.toString();
            } else if (child.getStyleId() == 720896) {
                builder.append("长度");
                String name = getNodeTextOrEmpty(node);
                if (name.length() > 0) {
                    builder.append(name);
                } else {
                    List points = child.getChildren();
                    StyledObject first;
                    StyledObject second;
                    if (SketchUtils.isOriginKind(((StyledObject)points.get(0)).getStyleId())) {
                        first = (StyledObject)points.get(1);
                        second = (StyledObject)points.get(2);
                    } else if (SketchUtils.isOriginKind(((StyledObject)points.get(1)).getStyleId())) {
                        first = (StyledObject)points.get(0);
                        second = (StyledObject)points.get(2);
                    } else {
                        first = (StyledObject)points.get(0);
                        second = (StyledObject)points.get(1);
                    }

                    builder.append(getNodeTextOrEmpty(first));
                    builder.append(getNodeTextOrEmpty(second));
                }

                return builder.toString();
            } else {
                return EMPTY;
            }
        } else {
            builder.append("长度");
            String name = getNodeTextOrEmpty(node);
            if (name.length() > 0) {
                builder.append(name);
            } else {
                StyledObject center;
                StyledObject first;
                StyledObject second;
                if (SketchUtils.isOriginKind(((StyledObject)children.get(0)).getStyleId())) {
                    center = (StyledObject)children.get(0);
                    first = (StyledObject)children.get(1);
                    second = (StyledObject)children.get(2);
                } else if (SketchUtils.isOriginKind(((StyledObject)children.get(1)).getStyleId())) {
                    center = (StyledObject)children.get(1);
                    first = (StyledObject)children.get(0);
                    second = (StyledObject)children.get(2);
                } else {
                    center = (StyledObject)children.get(2);
                    first = (StyledObject)children.get(0);
                    second = (StyledObject)children.get(1);
                }

                builder.append(getNodeTextOrEmpty(first));
                builder.append(getNodeTextOrEmpty(second));
                builder.append(" on ");
                builder.append(describeTerm(center));
            }

            return builder.toString();
        }
    }

    private static String describeRadius(StyledObject node) {
        StyledObject child = (StyledObject)node.getChildren().get(0);
        if (child.getStyleId() == 327680 || child.getStyleId() == 327682 || child.getStyleId() == 327683) {
            child = (StyledObject)child.getChildren().get(0);
        }

        StringBuilder builder = new StringBuilder();
        builder.append("半径");
        if (!SketchUtils.isTangentKind(child.getStyleId())) {
            builder.append(describeTerm(child));
        } else {
            builder.append(describeSegment(child));
        }

        return builder.toString();
    }

    private static String describeTerm(StyledObject node) {
        int styleId = node.getStyleId();
        StringBuilder builder = new StringBuilder();
        if (node.getIndex() != 0) {
            if (SketchPanel.findPanel(node.getPaintStyle()) != null) {
                builder.append(getNodeTextOrEmpty(node));
                return builder.toString();
            }
        } else {
            if (styleId == 262144) {
                String name = getNodeTextOrEmpty(node);
                if (name.length() > 0) {
                    builder.append(name);
                } else {
                    builder.append(SYMBOL_ODOT);
                    List children = node.getChildren();
                    builder.append(getNodeTextOrEmpty((StyledObject)children.get(0)));
                    builder.append(getNodeTextOrEmpty((StyledObject)children.get(1)));
                }

                return builder.toString();
            }

            if (styleId == 262146) {
                builder.append(getNodeTextOrEmpty(node));
                return builder.toString();
            }

            if (styleId == 262145) {
                String name = getNodeTextOrEmpty(node);
                if (name.length() > 0) {
                    builder.append(name);
                } else {
                    builder.append(SYMBOL_ODOT);
                    List children = node.getChildren();
                    builder.append(getNodeTextOrEmpty((StyledObject)children.get(0)));
                    builder.append(getNodeTextOrEmpty((StyledObject)children.get(1)));
                    builder.append(getNodeTextOrEmpty((StyledObject)children.get(2)));
                }

                return builder.toString();
            }

            if (styleId == 327680) {
                return describeTerm((StyledObject)node.getChildren().get(0));
            }
        }

        return EMPTY;
    }

    private static String describeSegment(StyledObject node) {
        StringBuilder builder = new StringBuilder();
        if (node.getIndex() != 0) {
            builder.append(getNodeTextOrEmpty(node));
            return builder.toString();
        } else if (node.getStyleId() == 720897) {
            String name = getNodeTextOrEmpty(node);
            if (name.length() > 0) {
                builder.append(name);
            } else {
                List points = node.getChildren();
                builder.append(getNodeTextOrEmpty((StyledObject)points.get(0)));
                builder.append(getNodeTextOrEmpty((StyledObject)points.get(1)));
                builder.append(getNodeTextOrEmpty((StyledObject)points.get(2)));
            }

            return builder.toString();
        } else if (node.getStyleId() == 720896) {
            String name = getNodeTextOrEmpty(node);
            if (name.length() > 0) {
                builder.append(name);
            } else {
                List points = node.getChildren();
                StyledObject first;
                StyledObject second;
                if (SketchUtils.isOriginKind(((StyledObject)points.get(0)).getStyleId())) {
                    first = (StyledObject)points.get(1);
                    second = (StyledObject)points.get(2);
                } else if (SketchUtils.isOriginKind(((StyledObject)points.get(1)).getStyleId())) {
                    first = (StyledObject)points.get(0);
                    second = (StyledObject)points.get(2);
                } else {
                    first = (StyledObject)points.get(0);
                    second = (StyledObject)points.get(1);
                }

                builder.append(getNodeTextOrEmpty(first));
                builder.append(getNodeTextOrEmpty(second));
            }

            return builder.toString();
        } else {
            return EMPTY;
        }
    }

    private static String describeCoordinate(StyledObject node, boolean yAxis) {
        StringBuilder builder = new StringBuilder();
        String name = getNodeTextOrEmpty(node);
        if (name.length() > 0) {
            builder.append(name);
        } else {
            if (yAxis) {
                builder.append("y");
            } else {
                builder.append("x");
            }

            builder.append("_");
            builder.append(getNodeTextOrEmpty((StyledObject)node.getChildren().get(1)));
        }

        return builder.toString();
    }

    private static String describePair(StyledObject node) {
        StringBuilder builder = new StringBuilder();
        String name = getNodeTextOrEmpty(node);
        if (name.length() > 0) {
            builder.append(name);
        } else {
            StyledObject first = (StyledObject)node.getChildren().get(1);
            StyledObject second = (StyledObject)node.getChildren().get(2);
            builder.append(getNodeTextOrEmpty(first));
            builder.append(getNodeTextOrEmpty(second));
        }

        return builder.toString();
    }

    private static String slopeText(StyledObject node) {
        StringBuilder builder = new StringBuilder();
        StyledObject line = (StyledObject)node.getChildren().get(0);
        builder.append("斜率");
        if (line.getIndex() != 0) {
            builder.append(getNodeTextOrEmpty(line));
        } else {
            String name = getNodeText(line);
            if (name.length() > 0) {
                builder.append(name);
            } else {
                List points = line.getChildren();
                StyledObject first = (StyledObject)points.get(0);
                StyledObject second = (StyledObject)points.get(1);
                builder.append(getNodeTextOrEmpty(first));
                builder.append(getNodeTextOrEmpty(second));
            }
        }

        return builder.toString();
    }

    // Formula and shape helpers: builds text for formulas and node kinds, and maps geometry to and
    // from page space.

	private static String getFractionText(StyledObject node) {
		List children = node.getChildren();
		String text;
		StringBuilder builder;
		if (children.size() == 3) {
			for (int i = 0, count = children.size(); i < count; i++) {
				if (((StyledObject) children.get(i)).getLayerIndex() != 0) {
					return EMPTY;
				}
			}
			StyledObject first = (StyledObject) children.get(0);
			StyledObject second = (StyledObject) children.get(1);
			StyledObject third = (StyledObject) children.get(2);

			builder = new StringBuilder();
			builder.append(getNodeTextOrEmpty(first));
			builder.append(getNodeTextOrEmpty(third));
			builder.append("/");
			builder.append(getNodeTextOrEmpty(first));
			builder.append(getNodeTextOrEmpty(second));
			text = builder.toString();
		} else {
			builder = new StringBuilder();
			StyledObject numerator = (StyledObject) node.getChildren().get(0);
			StyledObject denominator = (StyledObject) node.getChildren().get(1);
			builder.append(describeDualParts(numerator));
			builder.append("/");
			builder.append(describeDualParts(denominator));
			text = builder.toString();
		}
		return text;
	}


	// Replaces each [index] placeholder by the referenced node's value, then π and e by their values.
	public static String substituteValues(EditContext context, String formula) {
		return substituteValues(context.getPaintStyle(), formula, null);
	}

	// The same, where a host is given, with [n] the n-th of the host's objects.
	public static String substituteValues(AngleUnit doc, String formula, StyledObject host) {
		if ((formula == null) || (formula.length() == 0))
			return null;
		String result = "";
		int i = 0;
		int start = 0;
		int length = formula.length();
		for (i = 0; i < length; i++) {
			if (formula.charAt(i) == '[') {
				if (i > start) {
					result = result + formula.substring(start, i);
				}
				int indexStart = i + 1;
				while (i < length)
					if (formula.charAt(++i) == ']')
						break;
				int index = Integer.parseInt(formula.substring(indexStart, i));

				start = i + 1;
				StyledObject node = (StyledObject) doc.getObject(112, host == null ? index : host.getIndexList().get(index));
				double value = adjustByUnit(node, node.getLineWidth());
				if (value >= 0.0D)
					result = result + value;
				else
					result = result + "(" + value + ")";
			}
		}


		if (i > start) {
			result = result + formula.substring(start, i);
		}


		for (int n = 0; n < result.length(); n++) {
			if (result.charAt(n) == 'π') {
				String head = (result.substring(0, n) + 3.1415927F);
				result = head + result.substring(n + 1);
			} else if (result.charAt(n) == 'e') {
				boolean replace = true;
				int secIndex = result.lastIndexOf("sec", n);
				if ((secIndex != -1) && (n >= secIndex) && (n <= secIndex + 2))
					replace = false;
				// An 'e' that falls inside a "sec" or "exp" in the text is a function name, not
				// Euler's number, so it is kept.
				int expIndex = result.lastIndexOf("exp", n);
				if ((replace) && (expIndex != -1) && (n >= expIndex) && (n <= expIndex + 2))
					replace = false;
				if (replace) {
					String head = (result.substring(0, n) + 2.7182817F);
					result = head + result.substring(n + 1);
				}
			}
		}
		return result;
	}


	public static String buildFormulaText(StyledObject node, CalcInputField field) {
		SketchPanel panel = SketchPanel.findPanel(node.getPaintStyle());
		if (panel == null)
			return null;
		EditContext context = panel.getController().getDocument();
		String formula = node.getText();
		String result = "";
		StringBuilder pending = new StringBuilder();

		if ((field != null) && (node.getStyleId() == 458768) && (node.getFillColorRef() != null)) {
			String label = buildFunctionLabel(node);
			int labelLength = label == null ? 0 : label.length();
			for (int n = 0; n < labelLength; n++) {
				field.appendText(label.substring(n, n + 1));
			}
			if (labelLength > 0)
				field.appendText("=");
		}
		int i = 0;
		int start = 0;
		int length = formula.length();
		for (i = 0; i < length; i++) {
			if (formula.charAt(i) == '[') {
				if (i > start) {
					result = result + formula.substring(start, i);
					if (field != null) {
						pending.append(formula.substring(start, i));
					}
				}
				int indexStart = i + 1;
				while (i < length)
					if (formula.charAt(++i) == ']')
						break;
				int index = Integer.parseInt(formula.substring(indexStart, i));

				start = i + 1;

				if ((field != null) && (pending.length() > 0)) {
					String[] tokens = FormulaTokenizer.splitFormula(pending.toString());
					if ((tokens != null) && (tokens.length > 0)) {
						int tokenCount = tokens.length;
						for (int t = 0; t < tokenCount; t++) {
							if (FormulaTokenizer.containsFunction(tokens[t])) {
								AttrSet attrs = new AttrSet();
								AttributeWriter writer = field.getDocumentEditor().getAttributeWriter();
								writer.applyStyle(attrs, 1);
								writer.applyColor(attrs, -1);
								field.appendText(tokens[t], attrs);
							} else {
								field.appendText(tokens[t]);
							}
						}
					}
					pending.setLength(0);
				}

				StyledObject child = context.getModelAt(node.getIndexList().get(index));
				if (child.getStyleId() == 458767) {
					if (field != null) {
						AttrSet attrs = new AttrSet();
						AttributeWriter writer = field.getDocumentEditor().getAttributeWriter();
						writer.applyStyle(attrs, 1);
						writer.applyColor(attrs, -1);
						field.appendText("(", attrs);
					}
					String childText = buildFormulaText(child, field);
					result = result + "(" + childText + ")";
					if (field != null) {
						AttrSet attrs = new AttrSet();
						AttributeWriter writer = field.getDocumentEditor().getAttributeWriter();
						writer.applyStyle(attrs, 1);
						writer.applyColor(attrs, -1);
						field.appendText(")", attrs);
					}

				} else {
					String childText = describe(child, false, false, field);
					result = result + childText;
				}
			}
		}

		if (i > start) {
			String tail = formula.substring(start, i).replace("\n", "");
			result = result + tail;
			if (field != null) {
				pending.append(tail);
				if (pending.length() > 0) {
					String[] tokens = FormulaTokenizer.splitFormula(pending.toString());
					if ((tokens != null) && (tokens.length > 0)) {
						int tokenCount = tokens.length;
						for (int t = 0; t < tokenCount; t++) {
							if (FormulaTokenizer.containsFunction(tokens[t])) {
								AttrSet attrs = new AttrSet();
								AttributeWriter writer = field.getDocumentEditor().getAttributeWriter();
								writer.applyStyle(attrs, 1);
								writer.applyColor(attrs, -1);
								field.appendText(tokens[t], attrs);
							} else {
								field.appendText(tokens[t]);
							}
						}
					}

				}
				pending.setLength(0);
			}
		}
		return result;
	}


	private static String buildFunctionLabel(StyledObject node) {
		if (node == null)
			return EMPTY;
		if (node.getStyleId() == 458768) {
			ObjectName name = node.getFillColorRef();
			if (name != null) {
				String label = name.getText();
				if (label != null) {
					int flag = SketchUtils.getRefreshFormulaFlag(node.getPaintStyle());
					if (flag == 1) {
						label = label + "(";
						switch (node.getAlignment()) {
							case 1:
								label = label + "y";
								break;
							case 2:
								label = label + "θ";
								break;
							case 3:
								label = label + "r";
								break;
							default:
								label = label + "x";
						}
						label = label + ")";
					}
				}
				return label;
			}
			return EMPTY;
		}
		return EMPTY;
	}


	public static String getEquationText(StyledObject node) {
		if ((node == null) || (node.getChildren() == null) || (node.getChildren().size() == 0))
			return EMPTY;
		StyledObject first = (StyledObject) node.getChildren().get(0);
		if (first == null)
			return EMPTY;
		String text = EMPTY;
		int flag = SketchUtils.getRefreshFormulaFlag(first.getPaintStyle());
		if ((flag != 1) || (node.isWrapping())) {
			ObjectName name = node.getFillColorRef();
			if (name != null) {
				String nameText = name.getText();
				if (nameText != null)
					return nameText;
				return EMPTY;
			}
			return EMPTY;
		}
		if (first.getStyleId() == 458768) {
			switch (first.getAlignment()) {
				case 1:
					text = text + "x";
					break;
				case 2:
					text = text + "r";
					break;
				case 3:
					text = text + "θ";
					break;
				default:
					text = text + "y";
			}
			text = text + "=";

			ObjectName name = first.getFillColorRef();
			if (name != null) {
				String nameText = name.getText() == null ? EMPTY : name.getText();
				text = text + nameText;
				text = text + "(";
				switch (first.getAlignment()) {
					case 1:
						text = text + "y";
						break;
					case 2:
						text = text + "θ";
						break;
					case 3:
						text = text + "r";
						break;
					default:
						text = text + "x";
				}
				text = text + ")";
			}
		}
		return text;
	}


	public static int getSeriesKind(StyledObject node) {
		int mode = node.getHandleMode();
		if (mode <= 0)
			return 0;
		switch (mode) {
			case 1:
			case 4:
				return 1;
			case 2:
			case 5:
				return 2;
		}
		return 3;
	}


	public static boolean isCurveNode(StyledObject node) {
		if (node != null) {
			switch (node.getStyleId()) {
				case 458752:
					if (node.getLineJoin() == 2)
						return true;
					return false;
				case 458753:
				case 458754:
				case 458756:
				case 458763:
				case 458764:
					return true;
			}
		}
		return false;
	}


	public static int getPolynomialDegree(StyledObject node) {
		if (node == null)
			return -1;
		switch (node.getStyleId()) {
			case 458753:
			case 458754:
			case 458756:
			case 458763:
			case 458764:
			case 458766:
				return 2;
			case 458762:
			case 458769:
				return 1;
			case 458767:
				String text = node.getText();
				int[] measures = new int[2];
				measures[0] = 1;
				measures = measureFormula(text, measures, node);

				if ((measures[0] > 2) && (Math.abs(measures[1]) > 0)) {
					if (Math.abs(measures[1]) > 1) {
						return 3;
					}
					if (measures[0] == 5) {
						return 1;
					}
					return 2;
				}

				return 0;
			case 458755:
				return 3;
		}
		return 0;
	}


	public static Rectangle computeShapeBounds(emo.sketchapp.editor.SketchController controller, ISketchElement shape) {
		if (shape != null && controller != null) {
			PageView view = controller.getEditor();
			float scaleX = view.getScaleX();
			float scaleY = view.getScaleY();
			Point2D origin = view.getOrigin();
			Rectangle bounds = shape.getBounds();
			return scaledRectangle(bounds.x, bounds.y, bounds.width, bounds.height, scaleX, scaleY, origin);
		}
		return null;
	}

	public static void nudgeNodes(List shapes, emo.sketchapp.editor.SketchController controller, boolean increase) {
		if (shapes == null)
			return;
		ArrayList sliders = new ArrayList<>();
		ShapeRecorder recorder = controller.getRecorder();
		for (int i = 0, count = shapes.size(); i < count; i++) {
			ISketchElement shape = (ISketchElement) shapes.get(i);
			if (shape.getModel().getStyleId() == 458752)
				sliders.add(shape);
		}
		recorder.record(sliders);
		for (int i = 0, count = sliders.size(); i < count; i++) {
			StyledObject node = ((ISketchElement) sliders.get(i)).getModel();
			node.setLineWidth(node.getLineWidth() + (increase ? node.getLeftInset() : -node.getLeftInset()));
		}
		if (sliders.size() > 0)
			controller.getDocument().addEdit(EditUtil.createEdit(controller.createSnapshot(sliders), 3));
	}

	public static int mapNodeKindForward(int kind) {
		switch (kind) {
			case 5:
			case 6:
			case 8:
				return 1;
			case 7:
			case 9:
				return 4;
			case 2:
			case 3:
				return 2;
			case 10:
				return 5;
		}
		return 0;
	}


	public static int mapNodeCodeToStyle(int kind) {
		switch (kind) {
			case 2:
			case 3:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
				return 4;
		}

		return -1;
	}


	public static int mapNodeKindReverse(int kind) {
		switch (kind) {
			case 4:
			case 6:
			case 7:
				return 1;
			case 8:
			case 9:
				return 4;
			case 1:
			case 3:
				return 2;
			case 10:
				return 5;
		}
		return 0;
	}


	public static int checkNodeKind(int kind) {
		switch (kind) {
			case 1:
			case 3:
			case 4:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
				return 4;
		}

		return -1;
	}


	public static ElementStyle getShapeFont(ISketchElement shape)
	{
		if (shape != null) {
			StyledObject node = shape.getModel();
			ObjectName name = node.getStrokeColorRef();
			return findFontInfo(node.getPaintStyle(), name.getStyleIndex());
		}
		return null;
	}


	public static void setShapeFont(ISketchElement shape, ElementStyle style) {
		if (shape != null) {
			StyledObject node = shape.getModel();
			ObjectName name = node.getStrokeColorRef();
			ArrayUtil.normalize(style);
			name.setStyleIndex(ArrayUtil.resolveStyle(style, node.getPaintStyle().getResources().getAttrStore()));
			node.setStrokeColorRef(name);
		}
	}

	public static double convertAngle(double angle, AngleUnit unit)
	{
		switch (SketchUtils.getIntDefault(unit, 20, 1)) {
			case 1:
				return Math.abs(Math.toDegrees(angle));
			case 2:
				return Math.toDegrees(angle);
		}
		return angle;
	}


	public static byte getAngleFlag(AngleUnit unit)
	{
		switch (SketchUtils.getIntDefault(unit, 20, 1)) {
			case 1:
			case 2:
				return 1;
		}
		return 0;
	}


	public static double toAxisX(double[] axes, double value, double offset, boolean negate, boolean usePi)
	{
		double unit = axes[0];
		double step = negate ? -axes[2] : axes[2];
		if (usePi) {
			unit *= 3.141592653589793D;
			step *= 3.141592653589793D;
			value *= 3.141592653589793D;
		}

		return value / unit * step + offset;
	}


	public static double toAxisY(double[] axes, double value, double offset, boolean negate, boolean usePi)
	{
		double unit = axes[1];
		double step = negate ? -axes[3] : axes[3];
		if (usePi) {
			unit *= 3.141592653589793D;
			step *= 3.141592653589793D;
			value *= 3.141592653589793D;
		}

		return value / unit * step + offset;
	}


	public static double snapX(double[] axes, double value, double offset, boolean negate, boolean usePi)
	{
		double unit = axes[0];
		double step = negate ? -axes[2] : axes[2];
		if (usePi) {
			step *= 3.141592653589793D;
		}

		return (int) ((value - offset) / step) * unit;
	}


	public static double snapY(double[] axes, double value, double offset, boolean negate, boolean usePi)
	{
		double unit = axes[1];
		double step = negate ? -axes[3] : axes[3];
		if (usePi) {
			step *= 3.141592653589793D;
		}

		return (int) ((value - offset) / step) * unit;
	}


	// Returns the positions of the first '(' and of the ')' that closes it.
	private static int[] findParenthesesSpan(String text) {
		if ((text == null) || (text.length() == 0) || (text.indexOf('(') == -1))
			return null;
		int open = -1;
		int close = -1;
		int innerOpens = 0;
		int innerCloses = 0;
		char[] chars = text.toCharArray();
		int length = chars.length;
		for (int n = 0; n < length; n++)
			if (chars[n] == '(') {
				if (open == -1)
					open = n;
				else
					innerOpens++;
			} else if ((chars[n] == ')') &&
					(close == -1)) {
				if (innerOpens == innerCloses) {
					close = n;
					break;
				}
				innerCloses++;
			}


		if ((open == -1) || (close == -1))
			return null;
		int[] span = new int[2];
		span[0] = open;
		span[1] = close;

		return span;
	}


	public static Point2D inverseMapPoint(emo.sketchapp.editor.SketchController controller, StyledObject node, Point point) {
		if (node != null) {
			int styleId = node.getStyleId();
			if (styleId != 524290 && styleId != 524291 && styleId != 524292)
				return null;
			List axes = node.getChildren();
			StyledObject xAxis = (StyledObject) axes.get(0);
			float xRadius = ((StyledObject) xAxis.getChildren().get(1)).getRadius();
			StyledObject origin = (StyledObject) xAxis.getChildren().get(0);
			double yRadius = ((StyledObject) ((StyledObject) axes.get(1)).getChildren().get(1)).getRadius();
			PageView view = controller.getEditor();
			float scaleX = view.getScaleX();
			float scaleY = view.getScaleY();
			Point2D viewOrigin = view.getOrigin();
			Point2D pagePoint = inverseScalePoint(point.getX(), point.getY(), scaleX, scaleY, viewOrigin);
			double x = (pagePoint.getX() - origin.getOpacity()) / xRadius;
			double y = -(pagePoint.getY() - origin.getRotation()) / yRadius;
			return new Point2D.Float((float) x, (float) y);
		}
		return null;
	}


	public static double[] getEndpoints(emo.sketchapp.editor.SketchController controller, StyledObject node) {
		if ((node == null) || (node.getLayerIndex() != 10))
			return null;
		StyledObject function = (StyledObject) node.getChildren().get(0);
		List axes = ((StyledObject) node.getChildren().get(1)).getChildren();
		StyledObject xAxis = (StyledObject) axes.get(0);
		float xRadius = ((StyledObject) xAxis.getChildren().get(1)).getRadius();
		StyledObject origin = (StyledObject) xAxis.getChildren().get(0);
		double yRadius = ((StyledObject) ((StyledObject) axes.get(1)).getChildren().get(1)).getRadius();
		PageView view = controller.getEditor();
		float scaleX = view.getScaleX();
		float scaleY = view.getScaleY();
		Point2D viewOrigin = view.getOrigin();
		byte vertical = 0;
		switch (function.getAlignment()) {
			case 1:
			case 3:
				vertical = 1;
				break;
		}
		double start = node.getLetterSpacing();
		double end = node.getSpacing();
		double startX = vertical != 0 ? origin.getOpacity() : origin.getOpacity() + start * xRadius;
		double startY = vertical != 0 ? origin.getRotation() + start * -yRadius : origin.getRotation();
		double endX = vertical != 0 ? origin.getOpacity() : origin.getOpacity() + end * xRadius;
		double endY = vertical != 0 ? origin.getRotation() + end * -yRadius : origin.getRotation();
		Point2D startPoint = scaledPoint(startX, startY, scaleX, scaleY, viewOrigin);
		Point2D endPoint = scaledPoint(endX, endY, scaleX, scaleY, viewOrigin);
		double[] endpoints = new double[4];
		endpoints[0] = endPoint.getX();
		endpoints[1] = endPoint.getY();
		endpoints[2] = startPoint.getX();
		endpoints[3] = startPoint.getY();
		return endpoints;
	}
}
