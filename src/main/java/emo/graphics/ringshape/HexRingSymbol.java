/*
 * Draws a ring-style outline symbol whose form (triangle, rectangle, pentagon, inverted pentagon,
 * or one of two hexagon orientations) comes from the model's shape attribute. computePoints sizes
 * the box from the attached layout's item, sets width, halfHeight and anchorY, and fills the
 * points table. attach and onChange both rerun computePoints, so a layout must be attached before
 * painting. paintSymbol reads the same table, offset by the base bounds; for polygon shapes a
 * per-segment mode array picks which edges, inner double lines, centre circle and cross strokes
 * are drawn.
 */
package emo.graphics.ringshape;

import emo.symbol.util.DrawUtil;
import emo.symbol.util.ModelAccess;
import emo.symbol.util.StrokeFactory;
import emo.undo.AttributeRecord;
import emo.undo.AttributeValue;
import emo.undo.Item;
import emo.symbol.undo.RingModel;
import emo.text.layout.LayoutConstants;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

/**
 * 按模型属性绘制三角形、矩形及多边形轮廓的图元。
 */
public class HexRingSymbol extends BaseShape {

    public RingModel model;

    /**
     * Shared by every instance; the paint loop switches among these three strokes per segment and
     * puts back the caller's stroke when it finishes.
     */
    private static Stroke thinStroke = StrokeFactory.createStroke(0.7f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
    private static Stroke normalStroke = StrokeFactory.createStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
    private static Stroke dashedStroke = new BasicStroke(0.7f, BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_BEVEL, 1.5f, new float[]{2, 1}, 1f);

    /** 内外两圈线条之间的间距 */
    float gap = 3f;
    /** 9×4 点坐标，按形状模式填充 */
    private float[][] points = new float[9][4];

    /**
     * 构造一个图元。
     *
     * @param model 图元模型
     */
    public HexRingSymbol(RingModel model) {
        this.model = model;
    }

    @Override
    public void attach(LayoutBox parent) {
        // Geometry depends on the layout's item, so the points can only be computed once the
        // layout is known.
        this.layout = parent;
        updateGeometry();
    }

    private void updateGeometry() {
        computePoints();
    }

    @Override
    public void drawShape(Graphics2D g, Rectangle2D.Float baseBounds, boolean printing, int renderMode, boolean printDraft) {
        paintSymbol(g, baseBounds, printing, renderMode);
    }

    @Override
    public void paintSymbol(Graphics2D panelG, Rectangle2D.Float baseBounds, boolean printing, int renderMode) {
        super.paintSymbol(panelG, baseBounds, printing, renderMode);
        // Saved so the stroke can be restored after the per-segment stroke switching below.
        Stroke orgStroke = panelG.getStroke();
        panelG.setStroke(normalStroke);

        float x = baseBounds.x;
        float y = baseBounds.y;

        // The shape is read again at paint time, so it matches the table only if computePoints ran
        // after the last shape change, which onChange ensures.
        int shape = ModelAccess.getInt(model, -63);
        if (shape == 0) { // 三角形
            DrawUtil.drawLine(panelG, points[0][0] + x, points[0][1] + y, points[1][0] + x, points[1][1] + y, 0);
            DrawUtil.drawLine(panelG, points[0][0] + x, points[0][1] + y, points[2][0] + x, points[2][1] + y, 0);
            DrawUtil.drawLine(panelG, points[1][0] + x, points[1][1] + y, points[2][0] + x, points[2][1] + y, 0);
        } else if (shape == 1) { // 矩形
            // For the rectangle, row 1 holds the side lengths, not a second corner, and all four
            // values are truncated to int.
            panelG.drawRect((int) (points[0][0] + x), (int) (points[0][1] + y),
                    (int) points[1][0], (int) points[1][1]);
        } else { // 多边形
            // 每段线条的绘制方式，0 表示不画
            byte[] mode = (byte[]) ModelAccess.getObject(model, 97, 0x2000003A);
            // Each index selects a row of points: 0–5 are vertices, 6 is the circle, 7 is a cross
            // whose outer line runs horizontally to row 8 and whose inner line runs vertically.
            int len = mode.length;
            for (int i = 0; i < len; i++) {
                if (mode[i] == 0) {
                    continue;
                }
                if (i == 6) {
                    // 中心圆
                    panelG.setStroke(thinStroke);
                    if (mode[i] == 1) {
                        panelG.setStroke(dashedStroke);
                    }
                    DrawUtil.drawCircle(panelG, points[i][0] + x, points[i][1] + y, points[i][2]);
                } else {
                    // Hexagon edges wrap from vertex 5 back to 0, and for pentagons the last entry
                    // wraps to 0, so a five-entry mode array with i = 4 joins vertex 4 to vertex
                    // 0.
                    int next = i + 1 == 6 ? 0 : i + 1;
                    if (i + 1 == len) {
                        if (shape == 2 || shape == 3) {
                            next = 0;
                        }
                    }
                    // Reset on every segment because the previous iteration may have left the thin
                    // stroke set.
                    panelG.setStroke(normalStroke);
                    if (i == 7) {
                        panelG.setStroke(thinStroke);
                    }
                    DrawUtil.drawLine(panelG, points[i][0] + x, points[i][1] + y,
                            points[next][0] + x, points[next][1] + y, 0);
                    // 双线：内圈再画一条细线
                    if (mode[i] == 2) {
                        panelG.setStroke(thinStroke);
                        DrawUtil.drawLine(panelG, points[i][2] + x, points[i][3] + y,
                                points[next][2] + x, points[next][3] + y, 0);
                    }
                }
            }
        }
        panelG.setStroke(orgStroke);
        // The colour is set to black regardless of what the caller had.
        panelG.setColor(Color.black);
    }

    /**
     * 轮廓点位信息记录
     */
    public void computePoints() {
        // Requires the attached layout to be a ChildLayout; attach stores it before this runs.
        ChildLayout cl = (ChildLayout) layout;
        Item dobj = cl.item;
        // Base size is the attribute value scaled by the item's zoom and the text layout's unit
        // scale. Height starts equal to width before the shape factors are applied.
        width = ModelAccess.getIntAttr(dobj, 10, -0x130)
                * dobj.getScaled(100) * LayoutConstants.unitScale / 1000f;
        float h = width;
        int shape = ModelAccess.getInt(model, -63);
        // Example with a base size of 10: when attribute -62 is 1, shape 4 gets a 20×30 box and
        // shape 5 a 30×20 box; every other case gets 20×20.
        if (ModelAccess.getInt(model, -62) == 1
                && shape > 3) {
            if (shape == 4) {
                width *= 2;
                h *= 3;
            } else {
                width *= 3;
                h *= 2;
            }
        } else {
            width *= 2;
            h *= 2;
        }
        // Fixed here from the box height; later changes to h in the pentagon branch do not touch
        // them.
        halfHeight = h / 2;
        anchorY = h / 2;
        float hh = h / 2;
        if (shape == 0) { // 三角形
            points[0][0] = width / 6;
            // A box taller than two thirds of its width centres the triangle vertically; with
            // width 20 and h 20 the base sits at y 16.67 from x 3.33 to 16.67 and the apex at (10,
            // 3.33).
            points[0][1] = h > (width * 2 / 3) ? hh + width / 3 : h;
            points[1][0] = width * 5 / 6;
            points[1][1] = points[0][1];
            points[2][0] = width / 2;
            points[2][1] = h > (width * 2 / 3) ? hh - width / 3 : 0;
        } else if (shape == 1) { // 矩形
            points[0][0] = width / 6;
            // With width 20 and h 20 the square's top-left is (3.33, 3.33) and each side is 13.33;
            // a shorter box starts at the top and uses h as the height.
            points[0][1] = h > (width * 2 / 3) ? hh - width / 3 : 0;
            points[1][0] = width * 2 / 3;
            points[1][1] = h > (width * 2 / 3) ? width * 2 / 3 : h;
        } else if (shape == 2 || shape == 3) { // 五边形, 倒置五边形
            // The inverted pentagon sets x2 and y2 to the box size and zeroes width, so the same
            // formulas mirror vertically; width is put back afterwards. With width 20, h 20 and
            // gap 3, shape 2 gives (3,10), (10,3), (17,10), (17,17), (3,17), apex at top, while
            // shape 3 puts the apex at (10,17).
            float x2 = shape == 3 ? width : 0;
            float y2 = shape == 3 ? h : 0;
            width = shape == 3 ? 0 : width;
            float y1 = shape == 3 ? 0 : h;
            points[0][0] = gap;
            points[0][1] = (y1 + y2) / 2;
            points[0][2] = gap * 2;
            points[0][3] = Math.abs((y1 - y2) / 2 + gap / 2);
            points[1][0] = (width + x2) / 2;
            points[1][1] = Math.abs(gap - y2);
            points[1][2] = (width + x2) / 2;
            points[1][3] = Math.abs(gap * 2 + gap / 2 - y2);
            points[2][0] = width - gap + x2;
            points[2][1] = (y1 + y2) / 2;
            points[2][2] = width - gap * 2 + x2;
            points[2][3] = Math.abs((y1 - y2) / 2 + gap / 2);
            points[3][0] = width - gap + x2;
            points[3][1] = Math.abs(y1 - gap);
            points[3][2] = width - gap * 2 + x2;
            points[3][3] = Math.abs(y1 - gap * 2);
            points[4][0] = gap;
            points[4][1] = Math.abs(y1 - gap);
            points[4][2] = gap * 2;
            points[4][3] = Math.abs(y1 - gap * 2);
            width = shape == 3 ? x2 : width;
            h = shape == 3 ? y2 : y1;
        } else if (shape == 4 || shape == 5) { // 六边形
            // Vertices are computed around the origin and shifted later; a start of −π/2 puts
            // vertex 0 at the top, and shape 5's start of −π puts it on the left.
            float angle = (float) (-Math.PI / 2);
            if (shape == 5) { // 再旋转 90 度
                angle -= Math.PI / 2;
            }
            // Scales the inner ring in by gap on each side; with width 20 the factor is 0.7,
            // giving an inner radius of 7 against an outer 10.
            float innerFix = (width - gap * 2) / width;
            float angle1 = (float) (Math.PI / 3); // 画六边形转的角度
            float r = width / 2;
            for (int i = 0; i < 6; i++) {
                points[i][0] = (float) (r * Math.cos(angle));
                points[i][1] = (float) (r * Math.sin(angle));
                points[i][2] = points[i][0] * innerFix; // 内圈
                points[i][3] = points[i][1] * innerFix; // 内圈
                angle += angle1;
            }
            points[6][0] = 0; // 中心圆
            points[6][1] = 0;
            points[6][2] = width / 8;
            // Half the length of each cross arm in rows 7 and 8.
            float x = width / 10;
            float rate = 1;
            // The rate matches the stretched box: shape 5 (3:2 box) compresses y by 2/3 and shape
            // 4 (2:3 box) stretches y by 3/2. The same rate centres y below, so width × rate / 2
            // equals h / 2.
            if (ModelAccess.getInt(model, -62) == 1) {
                rate = 2f / 3; // y值的变幅
                if (shape == 5) {
                    for (int i = 0; i < 6; i++) {
                        points[i][1] *= rate;
                        points[i][3] *= rate;
                    }
                    points[6][2] *= rate;
                    x *= rate;
                } else if (shape == 4) {
                    rate = 1 / rate;
                    for (int i = 0; i < 6; i++) {
                        points[i][1] *= rate;
                        points[i][3] *= rate;
                    }
                }
            }
            points[7][0] = -x;
            points[7][1] = 0;
            points[7][2] = 0;
            points[7][3] = -x;
            points[8][0] = x;
            points[8][1] = 0;
            points[8][2] = 0;
            points[8][3] = x;
            // Moves every row to the box centre, even columns by width/2 and odd columns by
            // width×rate/2. Row 6's column 2 is the circle radius but gets shifted like an x
            // value, so the width/2 is subtracted again afterwards to leave width/8.
            for (int i = 0; i < points.length; i++) {
                for (int j = 0; j < 4; j++) {
                    if (j % 2 == 0) {
                        points[i][j] += width / 2;
                    } else {
                        points[i][j] += (width * rate / 2);
                    }
                }
            }
            // 微调
            points[6][2] -= width / 2;
        }
    }

    @Override
    public boolean onChange(AttributeValue obj) {
        // Any attribute change recomputes the geometry and reports that the symbol changed.
        computePoints();
        return true;
    }

    @Override
    public boolean acceptsDrop(AttributeValue e) {
        return false;
    }

    @Override
    public boolean canSelect(AttributeValue e) {
        return false;
    }

    @Override
    public AttributeRecord getModel() {
        return model;
    }

    @Override
    public final Rectangle2D.Float getBounds(int pen, Rectangle2D.Float rect) {
        return null;
    }
}
