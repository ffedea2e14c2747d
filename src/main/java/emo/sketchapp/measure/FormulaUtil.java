package emo.sketchapp.measure;

import emo.fonts.ElementStyle;
import emo.graphics.paint.GradientFactory;
import emo.view.AngleUnit;
import emo.sketchapp.animation.motion.DashStroke;
import emo.sketchapp.editor2.SketchController;
import emo.layout.render.MeasureUtil;
import emo.text.font.FontFileParseKit;
import emo.text.font.GraphicsContext;
import emo.text.font.ScaledFont;
import emo.text.font.TextMetrics;
import emo.text.font.FontFactory;
import emo.text.style.TextStyle;
import emo.text.util.ArrayUtil;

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

/**
 * 矢量画图的一些工具
 */
public class FormulaUtil {

    public final double TOLERANCE = 0.0001;
    public final double SNAP_DISTANCE = 0.005;
    public final String CREATE_TOOL_TEXT = "\u521b\u5efa\u65b0\u5de5\u5177";
    public final String SHOW_SCRIPT_VIEW_TEXT = "\u663e\u793a\u811a\u672c\u89c6\u56fe";
    static private AffineTransform SCRATCH_TRANSFORM = new AffineTransform();

    public static final AffineTransform getScratchTransform() {
        return SCRATCH_TRANSFORM;
    }

    public static void clipSegment(ArcPathTool tool, double w, double h, double m, double x0, double y0) {
        clipSegment(tool, w, h, m, x0, y0, 0.0, 0.0);
    }

    // 求过 (x0, y0)、斜率为 m 的直线与平移后矩形边界的两个交点
    public static void clipSegment(ArcPathTool tool, double w, double h, double m, double x0, double y0, double dx, double dy) {
        // The line is y = m*x + b through (x0, y0); the clip window is [-dx, w-dx] by [-dy, h-dy].
        // m is assumed finite and nonzero: m = 0 gives x = ±Infinity or NaN on the horizontal
        // edges, so those points fail the range test.
        double b = y0 - m * x0;
        Point2D.Double p0 = null;
        Point2D.Double p1 = null;
        Point2D.Double p2 = null;
        Point2D.Double p3 = null;

        double x;
        double y;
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

        // Handles are set only when exactly two edge points were found. A line through a corner
        // hits two edges at once and yields three or four points, so no branch matches and the
        // previous handles stay unchanged.
        PointState state = tool.ensureShape();
        // The pair is top/bottom edges (p2, p3). With w = 10, h = 10, m = 100 and (x0, y0) = (5,
        // 5), p2 = (5.05, 10) and p3 = (4.95, 0).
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

    public final static Color SHADOW_GRAY = new Color(150, 150, 150, 200);

    public final static Color BRIGHT_GREEN_ALPHA = new Color(0, 255, 0, 150);

    public final static Color SOFT_BLUE = new Color(100, 100, 200, 150);

    public final static Color SOFT_BLUE_FAINT = new Color(100, 100, 200, 100);

    public final static Color MUTED_ROSE = new Color(150, 100, 100, 150);

    public final static Color DARK_GRAY = new Color(50, 50, 50, 200);

    public final static Color GREEN = new Color(0, 200, 0, 150);

    public final static Color NAVY = new Color(0, 0, 128);

    public final static Color SILVER = new Color(192, 192, 192);

    public final static Color PURPLE = new Color(128, 0, 128);

    public final static Color DARK_NAVY = new Color(0, 0, 128);

    public final static Color DARK_GREEN = new Color(0, 128, 0);

    public final static Color DUSTY_ROSE = new Color(191, 127, 127);

    public final static Stroke DASH_STROKE = new DashStroke(5.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

    public final static Paint HIGHLIGHT_PAINT = GradientFactory.createPaint(39, new Color(255, 0, 0), new Color(255, 255, 255, 0));

    private static final float LINE_WIDTH = 6.0F;
    private static final BasicStroke THICK_STROKE = new BasicStroke(LINE_WIDTH);

    public static ElementStyle CACHED_FONT_INFO = new ElementStyle();

    public final static int PHASE_0 = 0;

    public final static int PHASE_1 = 1;

    public final static int PHASE_2 = 2;

    public final static int PHASE_3 = 3;

    public final static int PHASE_4 = 4;

    public final static int PHASE_5 = 5;

    public static float drawRichText(AngleUnit iv, GraphicsContext g, int unit, ArrayList texts, float x, float y, int flag, float density, float dpi) {
        if (texts == null || texts.size() < 1)
            return x;
        int u = resolveScaledFontId(density, unit, iv);
        ScaledFont f = FontFactory.getFont(u, iv.getDocument());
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

        byte qk = ts.script;

        int len = texts.size();
        float xx = x;
        float yy = y;
        float first = tr.getHeight(ts);
        // Emphasis marks add extra space above the glyphs. For example, a height of 18 becomes 18
        // + 18/3.6 = 23.
        if (ts.emphasisMark > 0) {
            // This must match the height calculation in measureRichText and measureText, so that
            // measured and drawn sizes agree.
            first += first / 3.6F;
        }
        float qt = first + Math.abs(ts.baselineOffset);
        int pos = 0;

        int sup;
        // texts holds (tag, text) pairs, so the step is 2. A trailing unpaired tag is ignored
        // because the loop stops at len - 1.
        for (int n = 0; n < len - 1; n += 2) {
            sup = 0;
            String tag = (String) texts.get(n);
            // Tag "3" is a line break. It returns to the starting x and moves down one line
            // height, and its paired text is skipped rather than drawn. yy is not reset here, so
            // the next run's tag must set it.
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
            float w = MeasureUtil.measureChars(text.toCharArray(), tr, ts, 0F, null, 0, false, (short) 0, 0, f.flags | 0x200);
            MeasureUtil.drawChars(text.toCharArray(), xx, yy, g, tr, null, (byte) 0, false, 0, (byte) 0, f.flags | 0x200, 1.0F, false);

            if (sup != 0) {
                // The scaled shift accumulates in yy, so successive "2" runs climb further. A "0"
                // or "1" tag resets yy to the line's y.
                yy -= f.getSize() * FontFileParseKit.SCRIPT[3];
            }
            xx += w;
        }

        // Restores the caller's font, style and paint. The colour set above is not restored
        // separately, so it relies on setPaint covering it.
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

    private static String SYMBOL_PI = "π";

    private static String separator = " = ";

    private static String EMPTY = "";

    private static String SYMBOL_METRE = "m";

    private static String SYMBOL_ANGLE = "∠";

    private static String SYMBOL_ODOT = "⊙";

    private static String SYMBOL_TRIANGLE = "△";

    private static String SYMBOL_DEGREE = "°";
    public final static int STATE_TWO = 2;
    public static final String CODE_MINUS_ONE = "-1";
    public static final String CODE_ZERO = "0";
    public static final String CODE_ONE = "1";
    public static final String CODE_TWO = "2";
    public static final String CODE_THREE = "3";
    public static final String CODE_FOUR = "4";
    public static final int MAX_SCALE_INDEX = 12;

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

    private static float cachedAscent;

    private static float cachedDescent;

    private static float cachedLeading;

    private static float cachedSpacing;

    private static float cachedWidthScale;

    private static float cachedHeightScale;

    public static Shape transformShape(Shape shape, double scaleX, double scaleY, Point2D offset) {
        // Identity scale and zero offset return the same Shape instance, not a copy.
        if (scaleX == 1.0D && scaleY == 1.0D && offset.getX() == 0.0D && offset.getY() == 0.0D) {
            return shape;
        } else {
            // This uses the shared static transform, so calls from more than one thread can
            // interfere. The offset is divided by the scale so that, once the scale is applied, it
            // lands in output units. With a zero scale, only the scale is applied.
            SCRATCH_TRANSFORM.setToScale(scaleX, scaleY);
            if (scaleX != 0.0D && scaleY != 0.0D) {
                SCRATCH_TRANSFORM.translate(offset.getX() / scaleX, offset.getY() / scaleY);
            }

            return SCRATCH_TRANSFORM.createTransformedShape(shape);
        }
    }

    public static void drawText(AngleUnit iv, GraphicsContext g, int unit, String text, float x, float y, int flag, float density, float dpi) {
        if (text == null || text.length() < 1)
            return;
        int u = resolveScaledFontId(density, unit, iv);

        ScaledFont f = FontFactory.getFont(u, iv.getDocument());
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
     * Returns {widest line, total height}. The height starts at one line and gains one line per
     * "3" tag, so two breaks give three line heights. unit is used as given, with no density
     * scaling, unlike measureText. ts is null when the style table has no attributes for unit.
     */
    public static float[] measureRichText(AngleUnit iv, ArrayList texts, int unit) {
        ScaledFont f = FontFactory.getFont(unit, iv.getDocument());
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
        float qt = lineHeight;

        for (int n = 0; n < len - 1; n += 2) {
            String tag = (String) texts.get(n);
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
        lw = Math.max(lw, pw);
        return new float[]{lw, qt};
    }

    public static float[] measureText(AngleUnit iv, int unit, float density, String text) {
        if (text == null || text.length() == 0)
            return new float[]{0, 0};
        int u = resolveScaledFontId(density, unit, iv);

        ScaledFont f = FontFactory.getFont(u, iv.getDocument());
        TextMetrics tr = FontFactory.getMetrics(f);
        TextStyle ts = createTextStyle(iv, u);

        float pw = 0f, lw = 0f;
        pw += MeasureUtil.measureChars(text.toCharArray(), tr, ts, 0f, null, 0, false, (short) 0, 0, f.flags | 0x200);
        lw = tr.getHeight(ts);
        if (ts.emphasisMark > 0) {
            lw += lw / 3.6F;
        }
        lw += Math.abs(ts.baselineOffset);
        return new float[]{pw, lw};
    }

    public static TextStyle createTextStyle(AngleUnit iv, int unit) {
        ElementStyle fce = findFontInfo(iv, unit);
        // Returns null when no attributes exist for unit. The draw and measure methods then
        // dereference ts without checking.
        if (fce == null) {
            return null;
        }
        TextStyle ts = new TextStyle();
        ts.fontType = (byte) fce.getFontType();
        ts.fontFamily = (fce.getFontFamily());
        // When several flags are set, single underline takes priority over double. The same
        // first-wins rule applies to superscript over subscript, emboss over engrave, and outline
        // over shadow.
        ts.underline = (fce.getUnderline() > 0) ? (byte) 1 : (fce.getDoubleUnderline() > 0) ? (byte) 2 : (byte) 0;
        ts.script = (fce.getSuperscript() > 0) ? (byte) 1 : (fce.getSubscript() > 0) ? (byte) 2 : (byte) 0;
        ts.strikethrough = (fce.getStrikethrough() > 0);
        ts.effect = (fce.getEmboss() > 0) ? (byte) 2 : (fce.getEngrave() > 0) ? (byte) 3 : (byte) 0;
        ts.outline = (fce.getOutline() > 0) ? (byte) 1 : (fce.getShadow() > 0) ? (byte) 2 : (byte) 0;
        return ts;
    }

    public static ElementStyle findFontInfo(AngleUnit iv, int unit) {
        return ArrayUtil.getAttributes(unit, iv.getDocument().getStyleTable());
    }

    public static int getDefaultFontId(AngleUnit iv) {
        // The empty override list means the lookup is of the style table's base id.
        short[] arr = new short[0];
        return iv.getDocument().getStyleTable().findAttrId(arr, 268435470);
    }

    public static Rectangle scaledRectangle(double x, double y, double width, double height, double scaleX, double scaleY, Point2D offset) {
        double left = x * scaleX + offset.getX();
        double top = y * scaleY + offset.getY();
        // Each value is truncated toward zero, not rounded. For example, left = 2.9 becomes x = 2,
        // and a width of 0.6 * 3 = 1.8 becomes 1.
        return new Rectangle((int) left, (int) top, (int) (width * scaleX), (int) (height * scaleY));
    }

    public static Point2D scaledPoint(double x, double y, double scaleX, double scaleY, Point2D offset) {
        double px = x * scaleX + offset.getX();
        double py = y * scaleY + offset.getY();
        return new Point2D.Double(px, py);
    }

    public static Point inverseScalePoint(double x, double y, double scaleX, double scaleY, Point2D offset) {
        if (scaleX != 0.0D && scaleY != 0.0D) {
            double px = (x - offset.getX()) / scaleX;
            double py = (y - offset.getY()) / scaleY;
            // This is the inverse of scaledPoint, truncated toward zero. With a zero scale it
            // cannot be inverted, so the input is returned unchanged.
            return new Point((int) px, (int) py);
        } else {
            return new Point((int) x, (int) y);
        }
    }

    public static final Shape getHighlightShape(SketchController controller, double scaleX, double scaleY, Point2D offset) {
        // The cast needs transformShape to return a Rectangle. That holds only on the identity
        // path, because createTransformedShape returns a general Path2D. When a real transform is
        // applied, this line throws ClassCastException.
        Rectangle rect = (Rectangle) transformShape(controller.getBounds2(), scaleX, scaleY, offset);
        int margin = 3;
        // Grows the rectangle by 3 pixels on every side.
        rect.setBounds(rect.x - margin, rect.y - margin, rect.width + margin * 2, rect.height + margin * 2);
        return rect;
    }

    /**
     * 绘制图像的一部分；当源区域与目标区域在同一图像中重叠时，先把图像复制到临时图像再绘制。
     */
    public static void drawImageClipped(Graphics g, Image v,
                                        int dx1, int dy1, int dx2, int dy2,
                                        int sx1, int sy1, int sx2, int sy2) {
        if (dx1 >= dx2 || dy1 >= dy2 || sx1 >= sx2 || sy1 >= sy2)
            return;   //空窗口不抛出异常

        // Only source and destination regions that overlap inside the same image need the
        // temporary copy. Here the source starts below the destination's top, so drawing directly
        // is treated as acceptable.
        if (sy1 > dy1)   //src 在 dest 下面，不使用剪切优化方法
            g.drawImage(v, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null);
        else if (sy2 <= dy1)   //src 在 dest 上面，不使用剪切优化
            g.drawImage(v, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null);
        else if (sx2 >= dx1 && sx1 < dx2) {
            BufferedImage tmp = new BufferedImage(v.getWidth(null),
                    v.getHeight(null), BufferedImage.TYPE_INT_ARGB);
            Graphics t = tmp.getGraphics();
            t.drawImage(v, 0, 0, null);
            t.dispose();

            g.drawImage(tmp, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null);
        } else
            g.drawImage(v, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null);
    }

    public static int resolveScaledFontId(float density, int unit, AngleUnit iv) {
        // At a density of exactly 1, the attribute id passes through without a style-table lookup.
        if (density == 1.0F) {
            return unit;
        }
        try {
            // CACHED_FONT_INFO is a shared static object that is reused and mutated here, so
            // concurrent callers can interfere with each other.
            CACHED_FONT_INFO = ArrayUtil.getAttributes(unit, iv.getDocument().getStyleTable(), CACHED_FONT_INFO);
            float fontSize = CACHED_FONT_INFO.getFontSize();
            float asianFontSize = CACHED_FONT_INFO.getAsianFontSize();
            // For example, a 12 pt font at a density of 1.5 becomes 18 pt. The Asian font size is
            // scaled by the same factor.
            float scaledSize = fontSize * density;
            float scaledAsianSize = asianFontSize * density;
            if (scaledSize > 0.0F) {
                CACHED_FONT_INFO.setFontSize((double) scaledSize * 1.0D);
                CACHED_FONT_INFO.setAsianFontSize((double) scaledAsianSize * 1.0D);
                ArrayUtil.normalize(CACHED_FONT_INFO);
                unit = ArrayUtil.toAttrId(CACHED_FONT_INFO, iv.getDocument().getStyleTable());
                unit = iv.getDocument().getStyleTable().resolveAttrId(-1, -1, -1, 268435470, unit, iv.getContextId());
            } else {
                unit = getDefaultFontId(iv);
            }
            // The font cache is cleared so that the newly resolved attribute id gets fresh fonts.
            FontFactory.releaseCache(null);
            return unit;
        } catch (Exception e) {
            return unit;
        }
    }

    public static Rectangle getSelectionRect(SketchController controller, double scaleX, double scaleY, Point2D offset) {
        int margin = 1;
        // The controller's values are truncated to int before scaling, so fractional positions and
        // sizes are dropped.
        Rectangle rect = scaledRectangle((int) controller.getOpacity(), (int) controller.getRotation(), (int) controller.getScale(), (int) controller.getAngle(), scaleX, scaleY, offset);
        // Grows the rectangle by 1 pixel on every side.
        rect.setBounds(rect.x - margin, rect.y - margin, rect.width + margin * 2, rect.height + margin * 2);
        return rect;
    }
}
