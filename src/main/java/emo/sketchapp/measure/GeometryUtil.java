/*
 * Static geometry helpers for a sketch editor. They map a parameter t to a point on a drawn object
 * and a point back to t, intersect segments, Bezier curves, lines and circles, and measure angles,
 * lengths and areas. They also choose tick steps for axes, snap points to axis ticks, and move
 * selected shapes by rotation or reflection. pointAt, pointAlong, paramOfPoint and signedOffsetOf
 * branch on the model's style id and read end points, centre, radius or path coordinates from the
 * controller's renderer or from the model's children. The static fields scratchPoint, solverRoots
 * and lockedFlags are shared mutable buffers, so concurrent or nested calls that use them
 * overwrite each other's values. The formula evaluator is created lazily and is used under a lock
 * on itself.
 */
package emo.sketchapp.measure;

import emo.common.MathConstants;
import emo.formula.expr.FormulaEvaluator;
import emo.sketchapp.SketchPanel;
import emo.sketchapp.editor2.EditContext;
import emo.sketchapp.editor2.ElementView;
import emo.sketchapp.editor2.SketchController;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.geoobj.AnimationUtil;
import emo.sketchapp.geoobj.SketchShape;
import emo.sketchapp.geoobj.SketchUtils;
import emo.sketchapp.isketch.ISketchObj;
import emo.sketchapp.animation.motion.PathBuilder;
import emo.sketchapp.util.GeometryPool;

import java.awt.Point;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public class GeometryUtil {

    /**
     * Mantissas tried in order by the public niceScale when picking a tick step; a step in pixels
     * is mantissa times a power of ten times the scale, and divisorFor gives the number of small
     * ticks for the mantissa at the same index.
     */
    public static final int[] MANTISSA_STEPS = new int[] {5, 2, 1};
    /**
     * Used by the private niceScale: while its flip flag is false the large step is one over an
     * entry (1/2, 1/4, 1/12) times a power of ten, and once flip is set the entries are used as
     * multipliers instead.
     */
    public static final int[] ALT_MANTISSA_STEPS = new int[] {2, 4, 12};
    /**
     * Shared reusable point. The Bezier helpers write into it and are assigned back to it.
     * paramOfPoint, signedOffsetOf and the 655360 branch pass it to findNearestSegment or
     * findHandle and then read the nearest point from it, so its value is only valid until the
     * next such call.
     */
    private static Point2D scratchPoint = new Point2D.Double();
    /**
     * Holds each affected shape's locked state by its index in the sorted array while the 393216
     * branches unlock the shapes, so the second refresh pass can put every flag back; a nested
     * call in between would overwrite these bits.
     */
    public static BitSet lockedFlags = new BitSet();
    /**
     * Created on first use by getEvaluator and shared by every caller; pointAlong holds its lock
     * across parse and evaluate so that one expression's parse is not replaced before it is
     * evaluated.
     */
    private static FormulaEvaluator formulaEvaluator;
    /**
     * Shared coefficient and root buffer: QuadCurve2D.solveQuadratic and CubicCurve2D.solveCubic
     * read coefficients lowest degree first and write the real roots back into the same array.
     * Four slots fit a cubic. pickClosestEndpoint also receives it as its two-element result
     * array.
     */
    public static double[] solverRoots = new double[4];

    /**
     * Maps t to a point on the element. For straight kinds t is the fraction from start to end,
     * for round kinds a fraction of a full turn, and for path shapes the integer part picks the
     * segment and the fraction the position in it. Returns null when the model or shape is
     * missing; the point is written into out, which is allocated only when null.
     */
    public static Point2D pointAt(double t, ElementView controller, Point2D out) {
        StyledObject model = controller.getModel();
        if (model == null || controller.getShape() == null) return null;
        if (out == null) out = new Point2D.Double();
        int style = model.getStyleId();
        // Straight styles: linear interpolation between the renderer's start and end, so start
        // (0,0), end (10,4) and t = 0.5 give (5,2); values of t outside [0,1] extend past the ends
        // instead of being clamped.
        if (style == 65536 || style == 196608 || style == 131072 || style == 524288 || style == 524289
                || style == 196610 || style == 196609 || style == 131073) {
            PointState ss = controller.getRenderer();
            Point2D p0 = ss.getStart();
            Point2D p1 = ss.getEnd();
            double startX = p0.getX();
            double startY = p0.getY();
            out.setLocation((p1.getX()-startX)*t + startX,
                            (p1.getY()-startY)*t + startY);
            return out;
        }
        // Round kinds: t becomes an angle, so t = 0.25 is a quarter turn. When neither the model
        // nor its first child has style 262147, the point lies on the circle of the renderer's
        // radius around its centre.
        if (SketchUtils.isOriginKind(style) || style == 327680) {
            double angle = t * Math.PI * 2;
            PointState ss = controller.getRenderer();
            double cx = ss.getCenter().getX();
            double cy = ss.getCenter().getY();
            if (model.getStyleId() != 262147
                    && ((StyledObject) model.getChildren().get(0)).getStyleId() != 262147) {
                out.setLocation(cx + ss.getRadius()*Math.cos(angle), cy + ss.getRadius()*Math.sin(angle));
                return out;
            }
            // Tilted ellipse: xt and yt are where the ray at the angle meets the axis-aligned
            // ellipse with semi-axes a and b. Dividing them by cos and sin of the angle recovers
            // that distance r, and the point is placed at (cx + r·cos(angle − phi), cy + r·sin(phi
            // − angle)).
            double a = ss.getSemiMajor();
            double b = ss.getSemiMinor();
            double phi = ss.getTilt();
            // A negative t gives a negative angle; lifting it by a full turn keeps the half-plane
            // test for the sign of xt valid.
            if (angle < 0) angle += Math.PI * 2;
            double tan = Math.tan(angle);
            double xt, yt;
            if (tan != Double.NaN) {
                // x where the line y = x·tan(angle) meets x²/a² + y²/b² = 1; with a = 2, b = 1 and
                // angle 0 this is 2·1/√1 = 2, the end of the major axis.
                xt = a * b / Math.sqrt(b * b + a * a * tan * tan);
                // The square root is never negative, so points in the left half (angles past π/2
                // up to 3π/2) get their x negated; yt then takes the matching sign through the
                // tangent.
                if (angle > Math.PI/2 && angle <= 3*Math.PI/2) xt *= -1;
                yt = xt * tan;
            } else {
                xt = (int) ((angle + 0.5) / Math.PI) % 2 == 0 ? a : -a;
                yt = 0;
            }
            double x1t, y1t;
            double cos = Math.cos(angle);
            // The fallbacks cover angles where cos or sin is exactly zero, where dividing to
            // recover the radius would fail.
            if (cos != 0) {
                x1t = cx + xt * Math.cos(angle - phi) / cos;
            } else {
                x1t = cx + yt * Math.sin(phi);
            }
            double sin = Math.sin(angle);
            if (sin != 0) {
                y1t = cy + yt * Math.sin(phi - angle) / sin;
            } else {
                y1t = cy + xt * Math.sin(phi);
            }
            out.setLocation(x1t, y1t);
            return out;
        }
        // Path shapes: the segment index is the integer part of t plus one, so t = 0 addresses
        // types[1] and t = 1.5 addresses the middle of types[2].
        int seg = (int) t;
        double segT = t - seg;
        seg = seg + 1;
        PathBuilder path = (PathBuilder) controller.getShape();
        float[] coords = path.getCoords();
        byte[] types = path.getSegmentTypes();
        double x = Double.NaN;
        double y = Double.NaN;
        // A t whose segment index falls outside the type array leaves x and y at NaN, so the
        // returned point has NaN coordinates; pointAlong's copy of this walk uses 0 instead.
        if (seg > 0 && seg < types.length) {
            int pos = 0;
            int prevPos = 0;
            // Walks the types before seg, advancing pos by each type's coordinate count (2, 2, 4
            // or 6 floats), so pos ends at the first new coordinate of segment seg and pos − 2,
            // pos − 1 hold its start point; type 0 also records its offset in prevPos. Example:
            // types [0, 1, 3] and t = 1.5 give seg 2 and pos 4, so the cubic starts at
            // coords[2..3], its controls are coords[4..7] and it ends at coords[8..9].
            for (int i = 0; i < seg && i < types.length; i++) {
                byte st = types[i];
                if (st == 0) {
                    prevPos = pos;
                    pos += 2;
                } else if (st == 1) {
                    pos += 2;
                } else if (st == 2) {
                    pos += 4;
                } else if (st == 3) {
                    pos += 6;
                }
            }
            // Type 1 is a straight piece from the previous end to coords[pos]; type 4 runs from
            // the previous end back to the point recorded at prevPos; types 3 and 2 are cubic and
            // quadratic Bezier pieces starting at the previous end. Any other type leaves NaN.
            byte st = types[seg];
            if (st == 1) {
                x = (coords[pos] - coords[pos-2])*segT + coords[pos-2];
                y = (coords[pos+1] - coords[pos-1])*segT + coords[pos-1];
            } else if (st == 4) {
                x = (coords[prevPos] - coords[pos-2])*segT + coords[pos-2];
                y = (coords[prevPos+1] - coords[pos-1])*segT + coords[pos-1];
            } else if (st == 3) {
                scratchPoint = cubicBezierPoint(segT,
                        coords[pos-2], coords[pos-1],
                        coords[pos], coords[pos+1],
                        coords[pos+2], coords[pos+3],
                        coords[pos+4], coords[pos+5], scratchPoint);
                x = scratchPoint.getX();
                y = scratchPoint.getY();
            } else if (st == 2) {
                scratchPoint = quadBezierPoint(segT,
                        coords[pos-2], coords[pos-1], coords[pos],
                        coords[pos+1], coords[pos+2], coords[pos+3],
                        scratchPoint);
                x = scratchPoint.getX();
                y = scratchPoint.getY();
            }
        }
        out.setLocation(x, y);
        return out;
    }

    /**
     * Returns the point at parameter t along the object shown by the controller.
     *
     * @param t fractional position along the object
     * @param controller the sketch controller
     * @param out  a reusable point, or null to allocate
     * @return the point, or null if the object has no model
     */
    public static Point2D pointAlong(double t, SketchController controller, Point2D out) {
        StyledObject model = controller.getModel();
        if (model == null) return null;
        if (out == null) out = new Point2D.Double();
        int style = model.getStyleId();
        // For these styles at index 0 the end points are the two children's stored coordinates
        // (getOpacity as x, getRotation as y); otherwise the renderer's start and end are used.
        // Either way the point is linear interpolation by t.
        if (style == 65536 || style == 196608 || style == 131072 || style == 524288 || style == 524289) {
            if (model.getIndex() == 0) {
                List ch = model.getChildren();
                double x0 = ((StyledObject) ch.get(0)).getOpacity();
                double y0 = ((StyledObject) ch.get(0)).getRotation();
                out.setLocation((((StyledObject) ch.get(1)).getOpacity()-x0)*t + x0,
                                (((StyledObject) ch.get(1)).getRotation()-y0)*t + y0);
                return out;
            }
            PointState ss = controller.getRenderer();
            Point2D p0 = ss.getStart();
            Point2D p1 = ss.getEnd();
            double x0 = p0.getX();
            double y0 = p0.getY();
            out.setLocation((p1.getX()-x0)*t + x0, (p1.getY()-y0)*t + y0);
            return out;
        }
        // Styles 196610 and 196609 take their length from the two children of
        // SketchUtils.findPrimaryChild, but start and direction from the renderer. The point is
        // the start plus t times that length along ss.getAngle(), so length 10, angle 0 and t =
        // 0.3 give a point 3 units right of the start.
        if (style == 196610 || style == 196609) {
            StyledObject mlx = SketchUtils.findPrimaryChild(model);
            StyledObject first = (StyledObject) mlx.getChildren().get(0);
            StyledObject second = (StyledObject) mlx.getChildren().get(1);
            double len = distance(first.getOpacity(), first.getRotation(), second.getOpacity(), second.getRotation());
            PointState ss = controller.getRenderer();
            Point2D p0 = ss.getStart();
            double angle = ss.getAngle();
            out.setLocation(p0.getX() + len*t * Math.cos(angle),
                            p0.getY() + len*t * Math.sin(angle));
            return out;
        }
        // Same walk from the start along the renderer's angle, but the length is the distance
        // between the renderer's own start and end.
        if (style == 131073) {
            PointState ss = controller.getRenderer();
            Point2D p0 = ss.getStart();
            Point2D p1 = ss.getEnd();
            double len = distance(p0.getX(), p0.getY(), p1.getX(), p1.getY());
            double angle = ss.getAngle();
            out.setLocation(p0.getX() + len*t * Math.cos(angle),
                            p0.getY() + len*t * Math.sin(angle));
            return out;
        }
        // Style 720898 always uses the tilted-ellipse placement, with no circle shortcut and no
        // check of the first child's style.
        if (style == 720898) {
            double angle = t * Math.PI * 2;
            PointState ss = controller.getRenderer();
            double cx = ss.getCenter().getX();
            double cy = ss.getCenter().getY();
            double a = ss.getSemiMajor();
            double b = ss.getSemiMinor();
            double phi = ss.getTilt();
            if (angle < 0) angle += Math.PI * 2;
            double tan = Math.tan(angle);
            double xt, yt;
            if (tan != Double.NaN) {
                xt = a * b / Math.sqrt(b * b + a * a * tan * tan);
                if (angle > Math.PI/2 && angle <= 3*Math.PI/2) xt *= -1;
                yt = xt * tan;
            } else {
                xt = (int) ((angle + 0.5) / Math.PI) % 2 == 0 ? a : -a;
                yt = 0;
            }
            double x1t, y1t;
            double cos = Math.cos(angle);
            if (cos != 0) {
                x1t = cx + xt * Math.cos(angle - phi) / cos;
            } else {
                x1t = cx + yt * Math.sin(phi);
            }
            double sin = Math.sin(angle);
            if (sin != 0) {
                y1t = cy + yt * Math.sin(phi - angle) / sin;
            } else {
                y1t = cy + xt * Math.sin(phi);
            }
            out.setLocation(x1t, y1t);
            return out;
        }
        // Same circle-or-ellipse placement as in pointAt, selected here by isConicKind where
        // pointAt uses isOriginKind.
        if (SketchUtils.isConicKind(style) || style == 327680) {
            double angle = t * Math.PI * 2;
            PointState ss = controller.getRenderer();
            double cx = ss.getCenter().getX();
            double cy = ss.getCenter().getY();
            if (model.getStyleId() != 262147
                    && ((StyledObject) model.getChildren().get(0)).getStyleId() != 262147) {
                out.setLocation(cx + ss.getRadius()*Math.cos(angle), cy + ss.getRadius()*Math.sin(angle));
                return out;
            }
            double a = ss.getSemiMajor();
            double b = ss.getSemiMinor();
            double phi = ss.getTilt();
            if (angle < 0) angle += Math.PI * 2;
            double tan = Math.tan(angle);
            double xt, yt;
            if (tan != Double.NaN) {
                xt = a * b / Math.sqrt(b * b + a * a * tan * tan);
                if (angle > Math.PI/2 && angle <= 3*Math.PI/2) xt *= -1;
                yt = xt * tan;
            } else {
                xt = (int) ((angle + 0.5) / Math.PI) % 2 == 0 ? a : -a;
                yt = 0;
            }
            double x1t, y1t;
            double cos = Math.cos(angle);
            if (cos != 0) {
                x1t = cx + xt * Math.cos(angle - phi) / cos;
            } else {
                x1t = cx + yt * Math.sin(phi);
            }
            double sin = Math.sin(angle);
            if (sin != 0) {
                y1t = cy + yt * Math.sin(phi - angle) / sin;
            } else {
                y1t = cy + xt * Math.sin(phi);
            }
            out.setLocation(x1t, y1t);
            return out;
        }
        // Style 327681 reads a flat x,y array from getDashPattern. Segment seg runs from pair seg
        // to pair seg + 1, and once (seg + 1)·2 reaches getHandleIndex the segment runs back to
        // pair 0. For t = 1.25 and handle index 8, (1 + 1)·2 = 4 < 8, so the point is a quarter of
        // the way from (coords[2], coords[3]) to (coords[4], coords[5]).
        if (style == 327681) {
            int seg = (int) t;
            double segT = t - seg;
            float[] coords = controller.getDashPattern();
            double x, y;
            if ((seg+1)*2 < controller.getHandleIndex()) {
                x = (coords[seg*2 + 2] - coords[seg*2])*segT + coords[seg*2];
                y = (coords[seg*2 + 3] - coords[seg*2 + 1])*segT + coords[seg*2 + 1];
            } else {
                x = (coords[0] - coords[seg*2])*segT + coords[seg*2];
                y = (coords[1] - coords[seg*2 + 1])*segT + coords[seg*2 + 1];
            }
            out.setLocation(x, y);
            return out;
        }
        // Styles 327682 and 327683 skip this block and reach the path walk at the end of the
        // method; every other style is either handled inside or returns null.
        if (style != 327682 && style != 327683) {
            // Style 393216: the result is where the end child lands when the start child's
            // getOffsetY value equals t. It is found by setting the value, refreshing every shape
            // on the dependency path, reading the end, then restoring the old value.
            if (style == 393216) {
                List top = model.getChildren();
                StyledObject start = (StyledObject) top.get(0);
                StyledObject end = (StyledObject) top.get(1);
                List visited = GeometryPool.obtainList();
                List path = visited;
                // markPathTo fills path with the shapes linking start to end. When it returns
                // false, the end's current position is returned, after the pooled list is given
                // back to GeometryPool.
                boolean overConnected = SketchUtils.markPathTo(start, end, path, 0);
                if (!overConnected) {
                    out.setLocation(end.getOpacity(), end.getRotation());
                    GeometryPool.recycleList(visited);
                    return out;
                }
                double index = start.getOffsetY();
                // When t already equals the stored value, the end's position is current and the
                // refresh passes are skipped.
                if (index != t) {
                    SketchShape[] affected = (SketchShape[]) path.toArray(new SketchShape[path.size()]);
                    // The affected shapes are sorted by level so that both passes below refresh
                    // them in that order. collectShapes supplies controllers that are repainted
                    // alongside; count guards against that list being null or shorter than the
                    // array.
                    SketchUtils.quickSortByLevel(affected, 0, affected.length-1);
                    List affectedControllers = controller.collectShapes(affected);
                    int count = affectedControllers == null ? 0 : affectedControllers.size();
                    // Each shape's locked flag is saved in lockedFlags under its array index and
                    // then cleared, so the refresh can move the shape; the second pass restores
                    // exactly these flags.
                    for (int i = 0; i < affected.length; i++) {
                        lockedFlags.set(i, affected[i].isLocked());
                        affected[i].setLocked(false);
                    }
                    // Order matters: set t, refresh every shape, read the end's position, then
                    // restore the old value and refresh again so the sketch is left as it was.
                    // Reading after the restore would return the old position.
                    start.setOffsetY(t);
                    int loop = affected.length;
                    for (int i = 0; i < loop; i++) {
                        affected[i].setGroup(true);
                        if (i < count) ((SketchController)affectedControllers.get(i)).repaint();
                    }
                    out.setLocation(end.getOpacity(), end.getRotation());
                    start.setOffsetY(index);
                    loop = affected.length;
                    for (int i = 0; i < loop; i++) {
                        affected[i].setGroup(true);
                        affected[i].setLocked(lockedFlags.get(i));
                        if (i < count) ((SketchController)affectedControllers.get(i)).repaint();
                    }
                } else {
                    out.setLocation(end.getOpacity(), end.getRotation());
                }
                GeometryPool.recycleList(visited);
                return out;
            }
            // Style 655360 plots a formula. The text of the first child has each [n] reference
            // replaced by the value of a referenced object and π and e replaced by numbers, and
            // the resulting expression is evaluated at t.
            if (style == 655360) {
                SketchPanel panel = SketchPanel.findPanel(model.getPaintStyle());
                // Without a panel there is no document to resolve references from, so the point is
                // null.
                if (panel == null) return null;
                EditContext doc = panel.getController().getDocument();
                StyledObject column = (StyledObject) model.getChildren().get(0);
                String text = column.getText();
                String expr = "";
                int pos = 0;
                int chunkEnd = 0;
                int len = text.length();
                // Plain text between references is copied unchanged from chunkEnd up to each '['.
                // A reference [n] indexes column.getIndexList(), so "2*[0]+1" with object 0
                // adjusting to 3.5 becomes "2*3.5+1".
                for (; pos < len; pos++) {
                    if (text.charAt(pos) == '[') {
                        if (pos > chunkEnd) expr += text.substring(chunkEnd, pos);
                        int nameStart = pos + 1;
                        // Advances pos to the closing ']'; the characters between the brackets are
                        // parsed as the reference index.
                        while (pos < len) {
                            pos++;
                            if (text.charAt(pos) == ']') break;
                        }
                        int refIndex = Integer.parseInt(text.substring(nameStart, pos));
                        chunkEnd = pos + 1;
                        StyledObject donor = doc.getModelAt(column.getIndexList().get(refIndex));
                        double width = donor.getLineWidth();
                        // A group donor is repainted through the controller that wraps it; its
                        // line width is then converted by FormulaUtil.adjustByUnit.
                        if (donor.isGroup()) {
                            SketchController donorController = panel.getController().wrapNode(donor);
                            donorController.repaint();
                        }
                        double converted = FormulaUtil.adjustByUnit(donor, width);
                        // Negative values are wrapped in parentheses so they stay one operand
                        // after a preceding operator: "2-[0]" with −1.5 becomes "2-(-1.5)".
                        if (converted >= 0) expr += converted;
                        else expr += "(" + converted + ")";
                    }
                }
                // Copies the text after the last reference; with no references this copies the
                // whole text.
                if (pos > chunkEnd) expr += text.substring(chunkEnd, pos);
                // substitute the constants pi and e, leaving the e of "sec" and "exp" alone
                for (int i = 0; i < expr.length(); i++) {
                    // Each π character is replaced by the float form of Math.PI. The scan then
                    // continues through the inserted digits, which contain neither π nor the
                    // letter e.
                    if (expr.charAt(i) == '\u03C0') {
                        String prefix = expr.substring(0, i);
                        String pi = prefix + Float.toString((float) Math.PI);
                        expr = pi + expr.substring(i + 1);
                    } else if (expr.charAt(i) == 'e') {
                        int secPos = expr.lastIndexOf("sec", i);
                        // The nearest "sec" and "exp" starting at or before the 'e' are checked,
                        // so the 'e' of every occurrence is kept.
                        if (secPos != -1 && i >= secPos && i <= secPos + 2) continue;
                        int expPos = expr.lastIndexOf("exp", i);
                        if (expPos != -1 && i >= expPos && i <= expPos + 2) continue;
                        String prefix = expr.substring(0, i);
                        String e = prefix + Float.toString(2.7182817f);
                        expr = e + expr.substring(i + 1);
                    }
                }
                FormulaEvaluator evaluator = GeometryUtil.getEvaluator();
                double result;
                // The evaluator is a single shared instance, so parse and evaluate run under one
                // lock. A non-zero parse result means the expression was rejected and null is
                // returned. The angle flag for evaluation comes from FormulaUtil.getAngleFlag for
                // the model's paint style.
                synchronized (evaluator) {
                    if (evaluator.parseExpression(expr, new StringBuffer(), new Point()) != 0) {
                        return null;
                    }
                    result = evaluator.evaluate((float) t, FormulaUtil.getAngleFlag(model.getPaintStyle()));
                }
                int alignment = column.getAlignment();
                // Alignment selects the plot form. 0: y = f(t) over an x axis. 1: x = f(t) over a
                // y axis. 2: polar r = f(t). Otherwise: angle = f(t) at radius t. The polar forms
                // measure r in the x axis's unit, as form 0 does. Screen y grows downward, so y is
                // subtracted.
                if (alignment == 0) {
                    // Form 0: the first axis's origin child gives the pixel origin and unitOf its
                    // pixel unit. With t = 2, result 3 and unit 40, the point lies 80 right of and
                    // 120 above the origin.
                    StyledObject mlxParam = (StyledObject) ((StyledObject) model.getChildren().get(1)).getChildren().get(0);
                    double start_ = ((StyledObject) mlxParam.getChildren().get(0)).getOpacity();
                    double y_ = ((StyledObject) mlxParam.getChildren().get(0)).getRotation();
                    double len_ = unitOf(mlxParam);
                    out.setLocation(start_ + t*len_, y_ - result*len_);
                    return out;
                }
                if (alignment == 1) {
                    // Form 1 uses the grid's second child as the vertical axis: t moves by that
                    // axis's negated unit radius, so positive t goes up, and the result moves
                    // right by the radius of the first axis's unit child.
                    StyledObject grid = (StyledObject) model.getChildren().get(1);
                    StyledObject mlxParam = (StyledObject) grid.getChildren().get(1);
                    double start_ = ((StyledObject) mlxParam.getChildren().get(0)).getOpacity();
                    double y_ = ((StyledObject) mlxParam.getChildren().get(0)).getRotation();
                    double len_ = -((StyledObject) mlxParam.getChildren().get(1)).getRadius();
                    out.setLocation(start_ + result*((StyledObject) ((StyledObject) grid.getChildren().get(0)).getChildren().get(1)).getRadius(), y_ + t*len_);
                    return out;
                }
                // Form 2: polar radius result·unit at angle t in radians, so t = π/2 puts the
                // point result·unit straight above the origin.
                if (alignment == 2) {
                    StyledObject mlxParam = (StyledObject) ((StyledObject) model.getChildren().get(1)).getChildren().get(0);
                    double start_ = ((StyledObject) mlxParam.getChildren().get(0)).getOpacity();
                    double y_ = ((StyledObject) mlxParam.getChildren().get(0)).getRotation();
                    double len_ = unitOf(mlxParam);
                    out.setLocation(start_ + result*len_*Math.cos(t), y_ - result*len_*Math.sin(t));
                    return out;
                }
                // Remaining form: distance t·unit from the origin in the direction of angle
                // result.
                StyledObject mlxParam = (StyledObject) ((StyledObject) model.getChildren().get(1)).getChildren().get(0);
                double start_ = ((StyledObject) mlxParam.getChildren().get(0)).getOpacity();
                double y_ = ((StyledObject) mlxParam.getChildren().get(0)).getRotation();
                double len_ = unitOf(mlxParam);
                out.setLocation(start_ + t*len_*Math.cos(result), y_ - t*len_*Math.sin(result));
                return out;
            }
            return null;
        }
        // Path walk for styles 327682 and 327683, the same as in pointAt except that an
        // out-of-range t yields (0, 0) instead of NaN.
        int seg = (int) t;
        double segT = t - seg;
        seg = seg + 1;
        PathBuilder path = (PathBuilder) controller.getShape();
        float[] coords = path.getCoords();
        byte[] types = path.getSegmentTypes();
        double x = 0;
        double y = 0;
        if (seg > 0 && seg < types.length) {
            int pos = 0;
            int prevPos = 0;
            for (int i = 0; i < seg && i < types.length; i++) {
                byte st = types[i];
                if (st == 0) {
                    prevPos = pos;
                    pos += 2;
                } else if (st == 1) {
                    pos += 2;
                } else if (st == 2) {
                    pos += 4;
                } else if (st == 3) {
                    pos += 6;
                }
            }
            byte st = types[seg];
            if (st == 1) {
                x = (coords[pos] - coords[pos-2])*segT + coords[pos-2];
                y = (coords[pos+1] - coords[pos-1])*segT + coords[pos-1];
            } else if (st == 4) {
                x = (coords[prevPos] - coords[pos-2])*segT + coords[pos-2];
                y = (coords[prevPos+1] - coords[pos-1])*segT + coords[pos-1];
            } else if (st == 3) {
                scratchPoint = cubicBezierPoint(segT,
                        coords[pos-2], coords[pos-1],
                        coords[pos], coords[pos+1],
                        coords[pos+2], coords[pos+3],
                        coords[pos+4], coords[pos+5], scratchPoint);
                x = scratchPoint.getX();
                y = scratchPoint.getY();
            } else if (st == 2) {
                scratchPoint = quadBezierPoint(segT,
                        coords[pos-2], coords[pos-1], coords[pos],
                        coords[pos+1], coords[pos+2], coords[pos+3],
                        scratchPoint);
                x = scratchPoint.getX();
                y = scratchPoint.getY();
            }
        }
        out.setLocation(x, y);
        return out;
    }

    /**
     * Lazily creates the single shared evaluator; callers hold its lock while they parse and
     * evaluate, as pointAlong does.
     */
    public static FormulaEvaluator getEvaluator() {
        if (formulaEvaluator == null) {
            formulaEvaluator = new FormulaEvaluator();
        }
        return formulaEvaluator;
    }

    /**
     * Tests whether segment (ra1,rb1)–(ra2,rb2) meets segment (rc1,rd1)–(rc2,rd2). Pairs whose x
     * or y ranges do not overlap are rejected first. Otherwise the two line equations are solved
     * and the crossing is checked against both segments' ranges; touching at an end counts as
     * meeting.
     */
    public static boolean segmentsIntersect(
            double ra1, double rb1, double ra2, double rb2,
            double rc1, double rd1, double rc2, double rd2) {
        // Quick rejection: both ends of the second segment lie strictly to one side of both ends
        // of the first, in x or in y.
        if (rc1 > ra1 && rc1 > ra2 && rc2 > ra1 && rc2 > ra2) return false;
        if (rc1 < ra1 && rc1 < ra2 && rc2 < ra1 && rc2 < ra2) return false;
        if (rd1 > rb1 && rd1 > rb2 && rd2 > rb1 && rd2 > rb2) return false;
        if (rd1 < rb1 && rd1 < rb2 && rd2 < rb1 && rd2 < rb2) return false;
        // A zero x difference makes the slope infinite, or NaN when the segment is a single point;
        // such segments are treated as vertical.
        double longSlope = (rb2-rb1)/(ra2-ra1);
        boolean isLongVertical = Double.isInfinite(longSlope) || Double.isNaN(longSlope);
        double shortSlope = (rd2-rd1)/(rc2-rc1);
        boolean isShortVertical = Double.isInfinite(shortSlope) || Double.isNaN(shortSlope);
        // Two vertical segments meet only on the same x with overlapping y ranges.
        if (isLongVertical && isShortVertical) {
            if (ra1 == rc1
                    && !(rb1 > rd1 && rb1 > rd2 && rb2 > rd1 && rb2 > rd2)
                    && !(rb1 < rd1 && rb1 < rd2 && rb2 < rd1 && rb2 < rd2)) {
                return true;
            }
            return false;
        }
        double x, y;
        // One vertical segment fixes x, and y comes from the other line's equation. Two sloped
        // lines solve m1·x + b = m2·x + d. For parallel distinct lines x is infinite and fails the
        // range checks. For the same line x is NaN, no range test fails, and the result is true,
        // since the ranges were already found to overlap.
        if (isLongVertical) {
            double d = rd1 - shortSlope*rc1;
            x = ra1;
            y = shortSlope*x + d;
        } else if (isShortVertical) {
            double b = rb1 - longSlope*ra1;
            x = rc1;
            y = longSlope*x + b;
        } else {
            double b = rb1 - longSlope*ra1;
            x = (rd1 - shortSlope*rc1 - b)/(longSlope - shortSlope);
            y = longSlope*x + b;
        }
        // The crossing must lie inside the x and y ranges of both segments; the comparisons are
        // exact, with no tolerance.
        if ((x < ra1 && x < ra2) || (x > ra1 && x > ra2)) return false;
        if ((x < rc1 && x < rc2) || (x > rc1 && x > rc2)) return false;
        if ((y < rb1 && y < rb2) || (y > rb1 && y > rb2)) return false;
        if ((y < rd1 && y < rd2) || (y > rd1 && y > rd2)) return false;
        return true;
    }

    /**
     * Tests whether segment (x1,y1)–(x2,y2) meets the quadratic Bezier with control points c0, c1,
     * c2. The curve's polynomial is substituted into the segment's line equation, and a root t in
     * [0,1] must give a curve point inside the segment's box.
     */
    public static boolean quadIntersectsSegment(
            double x1, double y1, double x2, double y2,
            double cx0, double cy0, double cx1, double cy1, double cx2, double cy2) {
        // Rejects when both segment ends lie beyond all three control points on one side; the
        // curve never leaves the control points' box.
        if (x1 < cx0 && x2 < cx0 && x1 < cx1 && x2 < cx1 && x1 < cx2 && x2 < cx2) return false;
        if (x1 > cx0 && x2 > cx0 && x1 > cx1 && x2 > cx1 && x1 > cx2 && x2 > cx2) return false;
        if (y1 < cy0 && y2 < cy0 && y1 < cy1 && y2 < cy1 && y1 < cy2 && y2 < cy2) return false;
        if (y1 > cy0 && y2 > cy0 && y1 > cy1 && y2 > cy1 && y1 > cy2 && y2 > cy2) return false;
        double slope = (y2 - y1)/(x2 - x1);
        double yInt = y2 - slope*x2;
        // Power-basis coefficients, so y(t) = qc0 + qc1·t + qc2·t² and likewise x(t) with qa.
        // Control y values 0, 2, 0 give qc1 = 4 and qc2 = −4, so y(0.5) = 1.
        double qc0 = cy0;
        double qc1 = cy1 + cy1 - cy0 - cy0;
        double qc2 = cy0 - cy1 - cy1 + cy2;
        double qa0 = cx0;
        double qa1 = cx1 + cx1 - cx0 - cx0;
        double qa2 = cx0 - cx1 - cx1 + cx2;
        int eqnCnt;
        // For a sloped segment the equation is y(t) − slope·x(t) − yInt = 0; for a vertical one it
        // is x(t) − x1 = 0. solveQuadratic returns the root count, and a count of 0 or −1 skips
        // the loop so the result is false.
        if (!Double.isInfinite(slope) && !Double.isNaN(slope)) {
            solverRoots[0] = qc0 - slope*qa0 - yInt;
            solverRoots[1] = qc1 - slope*qa1;
            solverRoots[2] = qc2 - slope*qa2;
        } else {
            solverRoots[0] = qa0 - x1;
            solverRoots[1] = qa1;
            solverRoots[2] = qa2;
        }
        eqnCnt = QuadCurve2D.solveQuadratic(solverRoots, solverRoots);
        // The ends are ordered only after the line coefficients are built, because yInt and the
        // slope depend on the original pairing of x and y; the ordered values let the range test
        // use min and max directly.
        if (x1 > x2) {
            double temp = x1;
            x1 = x2;
            x2 = temp;
        }
        if (y1 > y2) {
            double temp = y1;
            y1 = y2;
            y2 = temp;
        }
        for (int z = 0; z < eqnCnt; z++) {
            double root = solverRoots[z];
            // Only roots in the curve's parameter range count, and the curve point must fall in
            // the segment's box within 1e-6. For a vertical segment x(t) already equals x1, so
            // only y is checked.
            if (root >= 0.0 && root <= 1.0) {
                if (!Double.isInfinite(slope) && !Double.isNaN(slope)) {
                    double xFound = (qa2*root + qa1)*root + qa0;
                    double yFound = (qc2*root + qc1)*root + qc0;
                    if (x1 - xFound <= 1e-6 && xFound - x2 <= 1e-6
                            && y1 - yFound <= 1e-6 && yFound - y2 <= 1e-6) {
                        return true;
                    }
                } else {
                    double yFound = (qc2*root + qc1)*root + qc0;
                    if (y1 - yFound <= 1e-6 && yFound - y2 <= 1e-6) return true;
                }
            }
        }
        return false;
    }

    /**
     * Same test as quadIntersectsSegment for a cubic Bezier with four control points, solved with
     * CubicCurve2D.solveCubic.
     */
    public static boolean cubicIntersectsSegment(
            double x1, double y1, double x2, double y2,
            double cx0, double cy0, double cx1, double cy1, double cx2, double cy2, double cx3, double cy3) {
        if (x1 < cx0 && x2 < cx0 && x1 < cx1 && x2 < cx1 && x1 < cx2 && x2 < cx2 && x1 < cx3 && x2 < cx3) return false;
        if (x1 > cx0 && x2 > cx0 && x1 > cx1 && x2 > cx1 && x1 > cx2 && x2 > cx2 && x1 > cx3 && x2 > cx3) return false;
        if (y1 < cy0 && y2 < cy0 && y1 < cy1 && y2 < cy1 && y1 < cy2 && y2 < cy2 && y1 < cy3 && y2 < cy3) return false;
        if (y1 > cy0 && y2 > cy0 && y1 > cy1 && y2 > cy1 && y1 > cy2 && y2 > cy2 && y1 > cy3 && y2 > cy3) return false;
        double slope = (y2 - y1)/(x2 - x1);
        double yInt = y2 - slope*x2;
        // Cubic power-basis coefficients, so y(t) = qc0 + qc1·t + qc2·t² + qc3·t³. Control y
        // values 0, 1, 2, 3 give qc1 = 3 and qc2 = qc3 = 0, the straight y(t) = 3t.
        double qc0 = cy0;
        double qc1 = (cy1 - cy0)*3.0;
        double qc2 = (cy2 - cy1 - cy1 + cy0)*3.0;
        double qc3 = cy3 - (cy2 - cy1)*3.0 - cy0;
        double qa0 = cx0;
        double qa1 = (cx1 - cx0)*3.0;
        double qa2 = (cx2 - cx1 - cx1 + cx0)*3.0;
        double qa3 = cx3 - (cx2 - cx1)*3.0 - cx0;
        int eqnCnt;
        if (!Double.isInfinite(slope) && !Double.isNaN(slope)) {
            solverRoots[0] = qc0 - slope*qa0 - yInt;
            solverRoots[1] = qc1 - slope*qa1;
            solverRoots[2] = qc2 - slope*qa2;
            solverRoots[3] = qc3 - slope*qa3;
        } else {
            solverRoots[0] = qa0 - x1;
            solverRoots[1] = qa1;
            solverRoots[2] = qa2;
            solverRoots[3] = qa3;
        }
        eqnCnt = CubicCurve2D.solveCubic(solverRoots, solverRoots);
        if (x1 > x2) {
            double temp = x1;
            x1 = x2;
            x2 = temp;
        }
        if (y1 > y2) {
            double temp = y1;
            y1 = y2;
            y2 = temp;
        }
        for (int z = 0; z < eqnCnt; z++) {
            double root = solverRoots[z];
            if (root >= 0.0 && root <= 1.0) {
                if (!Double.isInfinite(slope) && !Double.isNaN(slope)) {
                    double xFound = ((qa3*root + qa2)*root + qa1)*root + qa0;
                    double yFound = ((qc3*root + qc2)*root + qc1)*root + qc0;
                    if (x1 - xFound <= 1e-6 && xFound - x2 <= 1e-6
                            && y1 - yFound <= 1e-6 && yFound - y2 <= 1e-6) {
                        return true;
                    }
                } else {
                    double yFound = ((qc3*root + qc2)*root + qc1)*root + qc0;
                    if (y1 - yFound <= 1e-6 && yFound - y2 <= 1e-6) return true;
                }
            }
        }
        return false;
    }

    /**
     * Intersects the line through (Lx,Ly) with slope lSlope and the line through (Rx,Ry) with
     * slope rSlope. Slopes closer than 1e-6 count as parallel and give null.
     */
    public static Point2D intersectLines(
            double Lx, double Ly, double lSlope, double Rx, double Ry, double rSlope, Point2D out) {
        if (Math.abs(lSlope - rSlope) < 1e-6) return null;
        // Slopes above 1e6 are held at 1e6, the value slopeOf returns for a vertical pair; after
        // the solve, a line at exactly 1e6 has x replaced by its own point's x.
        if (lSlope > 1e6) lSlope = 1e6;
        if (rSlope > 1e6) rSlope = 1e6;
        double lYInt = Ly - lSlope * Lx;
        double rYInt = Ry - rSlope * Rx;
        // x solves lSlope·x + lYInt = rSlope·x + rYInt. For y = x through (0,0) and y = −x + 4
        // through (0,4), x = (4 − 0)/(1 + 1) = 2 and y = 2.
        double x = (rYInt - lYInt) / (lSlope - rSlope);
        // y comes from the left line unless its slope is zero, in which case the right line is
        // used.
        double y = lSlope != 0 ? lSlope * (x - Lx) + Ly : rSlope * (x - Rx) + Ry;
        if (out == null) out = new Point2D.Double();
        // For a held vertical line x is snapped to that line's x, while y keeps the value computed
        // with the slope 1e6.
        if (lSlope == 1e6) x = Lx;
        if (rSlope == 1e6) x = Rx;
        out.setLocation(x, y);
        return out;
    }

    /**
     * Returns the crossing of the line through (x,y) with the given slope and the circle at
     * (cx,cy) with radius cr that comes from the plus root: the larger x for a sloped line, or y =
     * cy + √(cr² − dx²) for a vertical one. A miss gives null.
     */
    public static Point2D lineCircleIntersectUpper(
            double cx, double cy, double cr, double x, double y, double slope, Point2D out) {
        // Slopes of 1e6 or more are vertical lines x = constant. A miss by less than 1 unit is
        // tolerated by using the radius as the offset, which gives the point level with the
        // centre.
        if (slope >= 1e6) {
            if (Math.abs(x-cx) - cr >= 1) return null;
            double bb = x - cx;
            if (Math.abs(x - cx) > cr) bb = cr;
            double fy = cy + Math.sqrt(Math.pow(cr, 2.0) - Math.pow(bb, 2.0));
            if (out == null) out = new Point2D.Double();
            out.setLocation(x, fy);
            return out;
        }
        // Substituting y = slope·x + yInt into (x − cx)² + (y − cy)² = cr² gives qa·x² + qb·x + qc
        // = 0, and a negative discriminant means no crossing. Circle at the origin with radius 5
        // and slope 0 through (0,0): qa = 1, qb = 0, qc = −25, giving x = 5.
        double yInt = y - slope*x;
        double qa = Math.pow(slope, 2.0) + 1.0;
        double qb = 2.0*(slope*yInt - slope*cy - cx);
        double qc = Math.pow(yInt - cy, 2.0) + Math.pow(cx, 2.0) - Math.pow(cr, 2.0);
        double qDisc = Math.pow(qb, 2.0) - 4.0*qa*qc;
        if (qDisc < 0) return null;
        // qa is at least 1, so the plus root is always the larger x.
        double fx = (-qb + Math.sqrt(qDisc))/(2.0*qa);
        double fy = slope*(fx - x) + y;
        if (out == null) out = new Point2D.Double();
        out.setLocation(fx, fy);
        return out;
    }

    /**
     * Like lineCircleIntersectUpper, but the root is chosen by the direction from (lx,ly) to
     * (ex,ey). When ex is right of lx the smaller x is taken, otherwise the larger; for vertical
     * lines, when ey is greater than ly the smaller y is taken, otherwise the larger.
     */
    public static Point2D lineCircleIntersectPick(
            double cx, double cy, double cr, double lx, double ly,
            double ex, double ey, double slope, Point2D out) {
        if (slope >= 1e6) {
            if (Math.abs(lx-cx) - cr >= 1) return null;
            double bb = lx - cx;
            if (Math.abs(lx - cx) > cr) bb = cr;
            double fy;
            if (ly < ey) fy = cy - Math.sqrt(Math.pow(cr, 2.0) - Math.pow(bb, 2.0));
            else fy = cy + Math.sqrt(Math.pow(cr, 2.0) - Math.pow(bb, 2.0));
            if (out == null) out = new Point2D.Double();
            out.setLocation(lx, fy);
            return out;
        }
        double yInt = ly - slope*lx;
        double qa = Math.pow(slope, 2.0) + 1.0;
        double qb = 2.0*(slope*yInt - slope*cy - cx);
        double qc = Math.pow(yInt - cy, 2.0) + Math.pow(cx, 2.0) - Math.pow(cr, 2.0);
        double qDisc = Math.pow(qb, 2.0) - 4.0*qa*qc;
        if (qDisc < 0) return null;
        double fx;
        if (lx < ex) fx = (-qb - Math.sqrt(qDisc))/(2.0*qa);
        else fx = (-qb + Math.sqrt(qDisc))/(2.0*qa);
        double fy = slope*(fx - lx) + ly;
        if (out == null) out = new Point2D.Double();
        out.setLocation(fx, fy);
        return out;
    }

    /**
     * Counterpart of lineCircleIntersectUpper that takes the minus root: the smaller x, or y = cy
     * − √(cr² − dx²) for a vertical line.
     */
    public static Point2D lineCircleIntersectLower(
            double cx, double cy, double cr, double x, double y, double slope, Point2D out) {
        if (slope >= 1e6) {
            if (Math.abs(x-cx) - cr >= 1) return null;
            double bb = x - cx;
            if (Math.abs(x - cx) > cr) bb = cr;
            double fy = cy - Math.sqrt(Math.pow(cr, 2.0) - Math.pow(bb, 2.0));
            if (out == null) out = new Point2D.Double();
            out.setLocation(x, fy);
            return out;
        }
        double yInt = y - slope*x;
        double qa = Math.pow(slope, 2.0) + 1.0;
        double qb = 2.0*(slope*yInt - slope*cy - cx);
        double qc = Math.pow(yInt - cy, 2.0) + Math.pow(cx, 2.0) - Math.pow(cr, 2.0);
        double qDisc = Math.pow(qb, 2.0) - 4.0*qa*qc;
        if (qDisc < 0) return null;
        double fx = (-qb - Math.sqrt(qDisc))/(2.0*qa);
        double fy = slope*(fx - x) + y;
        if (out == null) out = new Point2D.Double();
        out.setLocation(fx, fy);
        return out;
    }

    /**
     * Returns the crossing that lineCircleIntersectPick does not, with every choice reversed;
     * findSnapKind calls both to get the two crossings of one line and one circle.
     */
    public static Point2D lineCircleIntersectPickOpposite(
            double cx, double cy, double cr, double lx, double ly,
            double ex, double ey, double slope, Point2D out) {
        if (slope >= 1e6) {
            if (Math.abs(lx-cx) - cr >= 1) return null;
            double bb = lx - cx;
            if (Math.abs(lx - cx) > cr) bb = cr;
            double fy;
            if (ly < ey) fy = cy + Math.sqrt(Math.pow(cr, 2.0) - Math.pow(bb, 2.0));
            else fy = cy - Math.sqrt(Math.pow(cr, 2.0) - Math.pow(bb, 2.0));
            if (out == null) out = new Point2D.Double();
            out.setLocation(lx, fy);
            return out;
        }
        double yInt = ly - slope*lx;
        double qa = Math.pow(slope, 2.0) + 1.0;
        double qb = 2.0*(slope*yInt - slope*cy - cx);
        double qc = Math.pow(yInt - cy, 2.0) + Math.pow(cx, 2.0) - Math.pow(cr, 2.0);
        double qDisc = Math.pow(qb, 2.0) - 4.0*qa*qc;
        if (qDisc < 0) return null;
        double fx;
        if (lx < ex) fx = (-qb + Math.sqrt(qDisc))/(2.0*qa);
        else fx = (-qb - Math.sqrt(qDisc))/(2.0*qa);
        double fy = slope*(fx - lx) + ly;
        if (out == null) out = new Point2D.Double();
        out.setLocation(fx, fy);
        return out;
    }

    /**
     * Returns one crossing of two circles by angles around the first centre. cAngle2 is the
     * direction to the second centre and cAngle1 the angle at the first centre from the law of
     * cosines; the point lies at cAngle2 + cAngle1 on the first circle. Circles at (0,0) and
     * (8,0), both of radius 5: cos = 64/80 = 0.8, so the point is (4,3).
     */
    public static Point2D circleCircleUpper(
            double c1x, double c1y, double cr1, double c2x, double c2y, double cr2, Point2D out) {
        double xDist = distance(c1x, c1y, c2x, c2y);
        // Null when the circles are too far apart or one lies inside the other; concentric circles
        // give a zero distance and a division by zero below.
        if (xDist > cr1 + cr2) return null;
        if (xDist < Math.abs(cr1 - cr2)) return null;
        double cAngle1 = Math.acos((Math.pow(cr1, 2.0) + Math.pow(xDist, 2.0) - Math.pow(cr2, 2.0))/(2*cr1*xDist));
        // asin only yields angles in [−π/2, π/2], so when the second centre lies left of the first
        // the direction is mirrored to π − asin.
        double cAngle2 = Math.asin((c2y - c1y)/xDist);
        if (c1x > c2x) cAngle2 = Math.PI - cAngle2;
        cAngle1 = cAngle2 + cAngle1;
        double ix1 = Math.cos(cAngle1)*cr1 + c1x;
        double ix2 = Math.sin(cAngle1)*cr1 + c1y;
        if (out == null) out = new Point2D.Double();
        out.setLocation(ix1, ix2);
        return out;
    }

    /**
     * Same as circleCircleUpper but at cAngle2 − cAngle1, the other crossing: (4, −3) for that
     * example.
     */
    public static Point2D circleCircleLower(
            double c1x, double c1y, double cr1, double c2x, double c2y, double cr2, Point2D out) {
        double xDist = distance(c1x, c1y, c2x, c2y);
        if (xDist > cr1 + cr2) return null;
        if (xDist < Math.abs(cr1 - cr2)) return null;
        double cAngle1 = Math.acos((Math.pow(cr1, 2.0) + Math.pow(xDist, 2.0) - Math.pow(cr2, 2.0))/(2*cr1*xDist));
        double cAngle2 = Math.asin((c2y - c1y)/xDist);
        if (c1x > c2x) cAngle2 = Math.PI - cAngle2;
        cAngle1 = cAngle2 - cAngle1;
        double ix1 = Math.cos(cAngle1)*cr1 + c1x;
        double ix2 = Math.sin(cAngle1)*cr1 + c1y;
        if (out == null) out = new Point2D.Double();
        out.setLocation(ix1, ix2);
        return out;
    }

    /**
     * Computes scaleT·(input − origA) + scaleV: input 7, origA 2, scaleT 3 and scaleV 1 give 16.
     */
    public static double linearMap(double input, double origA, double scaleV, double scaleT) {
        return scaleT*(input - origA) + scaleV;
    }

    /**
     * True when mouseCrd lies between a and b: the product of the two offsets is negative inside,
     * and a product smaller than 0.01 in size also counts, which covers the ends and a ≈ b. With a
     * = 0 and b = 10, 5 gives −25 (true) and 12 gives 24 (false).
     */
    public static boolean straddles(double mouseCrd, double a, double b) {
        double prod = (a - mouseCrd)*(b - mouseCrd);
        if (Math.abs(prod) < 0.01) return true;
        if (prod < 0) return true;
        return false;
    }

    /**
     * Decides whether (x,y) falls on the drawn part of an anchor kind; it checks position along
     * the object, not distance from its line. Non-anchor styles give false, style 65536 needs the
     * point between the ends or within 0.01 of one, 131072 and 131073 need it on the forward side
     * of the start, and other anchor kinds always pass.
     */
    public static boolean isSnappable(ElementView sc, double x, double y) {
        StyledObject model = sc.getModel();
        int style = model.getStyleId();
        if (!SketchUtils.isAnchorKind(style)) return false;
        PointState params;
        double startX, startY, endX, endY;
        // When any of the top eight bits of getLevel are set, the ends come from the renderer,
        // which must exist; otherwise they come from the first two children, and fewer than two
        // children gives false.
        if ((model.getLevel() & 0xFF000000) != 0) {
            params = sc.getRenderer();
            if (params == null) return false;
            startX = params.getStart().getX();
            startY = params.getStart().getY();
            endX = params.getEnd().getX();
            endY = params.getEnd().getY();
        } else {
            List ch = model.getChildren();
            if (ch.size() < 2) return false;
            StyledObject connection = (StyledObject) ch.get(0);
            startX = connection.getOpacity();
            startY = connection.getRotation();
            connection = (StyledObject) ch.get(1);
            endX = connection.getOpacity();
            endY = connection.getRotation();
        }
        if (style == 65536) {
            if (straddles(x, startX, endX) && straddles(y, startY, endY)
                    || distance(x, y, startX, startY) < 0.01 || distance(x, y, endX, endY) < 0.01) return true;
            return false;
        }
        if (style != 131072 && style != 131073) return true;
        params = sc.getRenderer();
        // The point counts when its x lies on the side of the start that cos(angle) points to, or
        // when it is within 0.01 of the start; with angle 0 any x right of the start passes.
        if ((x - params.getStart().getX()) * Math.cos(params.getAngle()) > 0 ||
                distance(x, y, params.getStart().getX(), params.getStart().getY()) < 0.01) return true;
        return false;
    }

    /**
     * @return angle in radians counter-clockwise from the positive x-axis
     * [0, 2pi]
     */
    public static double angleOf(double x0, double y0, double x1, double y1) {
        double deltaX = x1 - x0;
        double deltaY = y1 - y0;
        // atan only covers (−π/2, π/2), so the quadrant fixes add π or 2π from the signs of the
        // deltas. A vertical delta gives ±Infinity and atan returns ±π/2; only equal points reach
        // the NaN case. From (0,0) to (−1,1), atan(−1) = −π/4 and the quadrant II fix gives 3π/4.
        double arcTan = Math.atan(deltaY / deltaX);
        if (Double.isNaN(arcTan)) arcTan = Math.PI / 2; // there is no slope
        // quadrant II
        if (deltaX < 0 && deltaY > 0) arcTan += Math.PI;
            // quadrant III
        else if (deltaX < 0 && deltaY < 0) arcTan += Math.PI;
            // quadrant IV
        else if (deltaX >= 0 && deltaY < 0) arcTan += 2 * Math.PI;
        // A horizontal delta pointing left gives atan of −0.0, which none of the quadrant tests
        // catch, so it is set to π here.
        if (arcTan == 0 && x0 > x1) arcTan = Math.PI;
        return arcTan;
    }

    /**
     * The unit length of a coordinate system's axis (its origin and its unit point or unit
     * measure), in pixels.
     */
    private static double unitOf(StyledObject axis) {
        StyledObject unit = (StyledObject) axis.getChildren().get(1);
        // Unit-point types keep the unit length in getRadius, other unit objects in getLineWidth.
        return SketchUtils.isUnitPointType(unit.getStyleId()) ? unit.getRadius() : unit.getLineWidth();
    }

    /**
     * @return angle in radians between the two segments
     */
    public static double angleSpan(double start1X, double start1Y, double end1X, double end1Y,
                                   double end2X, double end2Y) {
        double alpha = angleOf(start1X, start1Y, end1X, end1Y);
        // Both directions are measured toward the shared point (end1X, end1Y), and their
        // difference is folded into [0, π]: directions of 350° and 10° differ by 340°, which folds
        // to 20°.
        double beta = angleOf(end2X, end2Y, end1X, end1Y);
        double theta = Math.abs(alpha - beta);
        if (theta > Math.PI) theta = 2 * Math.PI - theta;
        return theta;
    }

    /**
     * @return signed angle in radians between the two sides, [-pi, pi]
     */
    public static double signedAngleBetween(double startALX, double startALY, double endALX, double endALY,
                                            double startARX, double startARY) {
        // Both sides are measured toward the common point (endALX, endALY). A single full-turn
        // shift brings the difference into [−π, π], so 3π/2 − 0 becomes −π/2.
        double theta = angleOf(startALX, startALY, endALX, endALY);
        if (theta == 0 && startALX > endALX) theta = Math.PI;
        double alpha = angleOf(startARX, startARY, endALX, endALY);
        if (alpha == 0 && startARX > endALX) alpha = Math.PI;
        theta -= alpha;
        if (Math.abs(theta) > Math.PI) {
            if (theta > 0) theta -= 2 * Math.PI;
            else if (theta < 0) theta += 2 * Math.PI;
        }
        return theta;
    }

    /**
     * complement of {@link #signedAngleBetween(double, double, double, double, double, double)}
     * to a full turn
     */
    public static double complementAngle(double startALX, double startALY, double endALX, double endALY,
                                         double startARX, double startARY) {
        double signed = signedAngleBetween(startALX, startALY, endALX, endALY, startARX, startARY);
        // With signed in [−π, π] the result lies in [π, 3π]: π/2 gives 3π/2 and −π/2 gives 5π/2.
        return 2 * Math.PI - signed;
    }

    /**
     * Slope between the two points with two sentinels. A vertical pair returns 1e6, the value
     * intersectLines and the line-circle helpers treat as vertical. A horizontal pair returns 1e-7
     * instead of 0 (including −0.0), so the result is never exactly zero.
     */
    public static double slopeOf(double x0, double y0, double x1, double y1) {
        if (x0 - x1 == 0) return 1e6;
        double abst = (y0 - y1) / (x0 - x1);
        if (abst == 0) abst = 1e-7;
        return abst;
    }

    /**
     * Euclidean distance; (0,0) to (3,4) gives 5.
     */
    public static double distance(double x0, double y0, double x1, double y1) {
        double dx = x0 - x1;
        double dy = y0 - y1;
        double sum = dx * dx + dy * dy;
        return Math.sqrt(sum);
    }

    /**
     * Sets the handles of the tool to where the line through (x, y) with the
     * given slope crosses the edges of a width x height box.
     */
    public static void clipSegment(ArcPathTool q, double width, double height,
                                   double slope, double y, double x) {
        // Each of the four box edges is tested for a crossing, and a crossing within the edge's
        // span is kept. The pair of edges that were hit picks the two handles. With a line through
        // a corner, three or four edges match, no case applies, and the handles are left as they
        // were. Width 100, height 50, slope 0.25 through (0,10) hits only the right edge at
        // (100,35) and the left at (0,10).
        double yInt = y - slope * x;
        double rightX = width;
        double rightY = slope * rightX + yInt;
        Point2D.Double right = null;
        Point2D.Double left = null;
        Point2D.Double bottom = null;
        Point2D.Double top = null;
        if (0 <= rightY && rightY <= height) right = new Point2D.Double(rightX, rightY);
        double leftX = 0;
        double leftY = slope * leftX + yInt;
        if (0 <= leftY && leftY <= height) left = new Point2D.Double(leftX, leftY);
        double bottomY = height;
        // A zero slope makes these x values infinite, so the bottom and top crossings are never
        // kept and a horizontal line can only hit the left and right edges.
        double bottomX = (bottomY - yInt) / slope;
        if (0 <= bottomX && bottomX <= width) bottom = new Point2D.Double(bottomX, bottomY);
        double topY = 0;
        double topX = (topY - yInt) / slope;
        if (0 <= topX && topX <= width) top = new Point2D.Double(topX, topY);
        PointState params = q.getRenderer();
        if (right == null && left == null && bottom != null && top != null) {
            params.setHandleA(bottom);
            params.setHandleB(top);
        } else if (right != null && left != null && bottom == null && top == null) {
            params.setHandleA(right);
            params.setHandleB(left);
        } else if (right == null && left != null && bottom != null && top == null) {
            params.setHandleA(left);
            params.setHandleB(bottom);
        } else if (right != null && left == null && bottom != null && top == null) {
            params.setHandleA(right);
            params.setHandleB(bottom);
        } else if (right != null && left == null && bottom == null && top != null) {
            params.setHandleA(right);
            params.setHandleB(top);
        } else if (right == null && left != null && bottom == null && top != null) {
            params.setHandleA(left);
            params.setHandleB(top);
        }
    }

    /**
     * Returns the center of a circle where the three points given are on
     * the circumference.
     * @return point location of the circle's center
     */
    public static Point2D circumcenter(double x0, double y0, double x1, double y1,
                                       double x2, double y2) {
        double ax = x1 - x0;
        double ay = y1 - y0;
        double bx = x2 - x0;
        double by = y2 - y0;
        // Solves the two perpendicular-bisector equations 2a·P = lengthA and 2b·P = lengthB by
        // Cramer's rule, with cx equal to half the determinant. Collinear points make cx zero and
        // the coordinates infinite or NaN. For (0,0), (2,0), (0,2): lengthA = lengthB = 4 and cx =
        // 8, giving (1,1).
        double lengthA = ax * (x0 + x1) + ay * (y0 + y1);
        double lengthB = bx * (x0 + x2) + by * (y0 + y2);
        double cx = 2.0 * (ax * (y2 - y1) - ay * (x2 - x1));
        return new Point2D.Double((by * lengthA - ay * lengthB) / cx,
                (ax * lengthB - bx * lengthA) / cx);
    }

    public static double toDegrees(double radians) {
        return (radians / Math.PI) * 180;
    }

    /**
     * Gives 360 minus the angle; rotationSeed and signedOffsetOf use it to turn angleOf's degrees
     * into the opposite sense.
     */
    public static double complementDegrees(double degrees) {
        return 360 - degrees;
    }

    /**
     * The same angle in radians brought into [0, 2pi).
     */
    public static double normalizeAngle(double radians) {
        double full = 2 * Math.PI;
        // Java's % keeps the sign of the dividend, so −π/2 stays −π/2 here and is then lifted to
        // 3π/2.
        radians %= full;
        if (radians < 0) radians += full;
        return radians;
    }

    /**
     * Tolerance for intersection tests = 0.01
     */
    public static boolean isOnLine(double mouseX, double mouseY,
                                   double lineX1, double lineY1, double lineX2, double lineY2) {
        // Compares against the infinite line, not the segment; isBetween adds the range checks.
        // Two equal line points make the distance NaN or infinite, which fails the test.
        if (pointLineDistance(mouseX, mouseY, lineX1, lineY1, lineX2, lineY2) <= 0.01) return true;
        return false;
    }

    /**
     * Whether (x3, y3) lies on the segment from (x1, y1) to (x2, y2).
     */
    public static boolean isBetween(double x1, double y1, double x2, double y2, double x3, double y3) {
        // Because straddles has a tolerance, points at or very near the ends count as between.
        return straddles(x3, x1, x2) && straddles(y3, y1, y2) && isOnLine(x3, y3, x1, y1, x2, y2);
    }

    /**
     * Uses |(y2 − y1)·x − (x2 − x1)·y + x2·y1 − x1·y2| over the length of the line's two points.
     * For the line through (0,0) and (4,0) and the point (1,3) this is 12/4 = 3.
     */
    public static double pointLineDistance(double mouseX, double mouseY,
                                           double lineX1, double lineY1, double lineX2, double lineY2) {
        double dist = Math.abs((lineY2 - lineY1) * mouseX - (lineX2 - lineX1) * mouseY
                                       + lineX2 * lineY1 - lineX1 * lineY2);
        dist /= Math.sqrt((lineY2 - lineY1) * (lineY2 - lineY1)
                                  + (lineX2 - lineX1) * (lineX2 - lineX1));
        return dist;
    }

    /**
     * Distance from (x1, y1) to (x3, y3) as a fraction of length.
     */
    private static double distanceRatio(double x1, double y1, double length, double x3, double y3) {
        // Callers pass the length of a reference segment, so 1 means one segment length from (x1,
        // y1); a zero length gives an infinite or NaN ratio.
        double distAP = distance(x1, y1, x3, y3);
        return distAP / length;
    }

    /**
     * Projects (x1, y1) onto the line through (midX, midY) and (originX2, originY2).
     * @return the parameter of the projection, 0 at the first point and 1 at the second
     */
    private static double projectionParam(double x1, double y1, double midX, double midY, double originX2, double originY2) {
        // A near-vertical line (x difference under 1e-6) uses the inverse slope n = dx/dy and is
        // parameterised by y, avoiding division by a tiny x difference.
        if (Math.abs(originX2 - midX) < 1e-6) {
            double n = (originX2 - midX) / (originY2 - midY);
            return ((y1 + n * x1 - n * midX + n * n * midY)/(n * n + 1) - midY) / (originY2 - midY);
        }
        // Otherwise the foot of the perpendicular has x = (x1 + m·y1 − m·midY + m²·midX)/(m² + 1),
        // and t is its x offset over the line's x span. For the line (0,0)–(4,4) with m = 1, the
        // point (4,0) gives foot x = 2 and t = 0.5.
        double m = (originY2 - midY) / (originX2 - midX);
        return ((x1 + m * y1 - m * midY + m * m * midX)/(m * m + 1) - midX) / (originX2 - midX);
    }

    /**
     * Bernstein form (1 − t)²·c0 + 2t(1 − t)·c1 + t²·c2; control values 0, 2, 0 at t = 0.5 give 1.
     * The result is written into out, allocated only when null, and out is returned so callers can
     * reassign scratchPoint from it.
     */
    private static Point2D quadBezierPoint(double t, double cx0, double cy0, double cx1, double cy1,
                                           double cx2, double cy2, Point2D out) {
        if (out == null) out = new Point2D.Double();
        double mt = 1 - t;
        out.setLocation(cx0*mt*mt + 2*cx1*t*mt + cx2*t*t,
                        cy0*mt*mt + 2*cy1*t*mt + cy2*t*t);
        return out;
    }

    /**
     * Inverse of quadBezierPoint. It returns 0 or 1 when the point is within 1e-6 of an end;
     * otherwise it solves y(t) = y and returns the first root in [0,1] whose x(t) is within 0.1 of
     * x, or −1 when none fits.
     */
    private static double quadBezierParamOf(double x, double y, double cx0, double cy0, double cx1, double cy1,
                                            double cx2, double cy2) {
        if (Math.abs(x - cx0) < 1e-6 && Math.abs(y - cy0) < 1e-6) return 0.0;
        if (Math.abs(x - cx2) < 1e-6 && Math.abs(y - cy2) < 1e-6) return 1.0;
        double qc0 = cy0;
        double qc1 = cy1 + cy1 - cy0 - cy0;
        double qc2 = cy0 - cy1 - cy1 + cy2;
        int eqnCnt;
        // Coefficients are written lowest degree first, as solveQuadratic expects; this overwrites
        // the shared solverRoots.
        solverRoots[0] = qc0 - y;
        solverRoots[1] = qc1;
        solverRoots[2] = qc2;
        eqnCnt = QuadCurve2D.solveQuadratic(solverRoots, solverRoots);
        for (int i = 0; i < eqnCnt; i++) {
            if (solverRoots[i] >= 0 && solverRoots[i] <= 1) {
                double t = solverRoots[i];
                double mt = 1 - solverRoots[i];
                if (Math.abs(cx0*mt*mt + 2*cx1*t*mt + cx2*t*t - x) < 0.1) {
                    return solverRoots[i];
                }
            }
        }
        return -1.0;
    }

    /**
     * Bernstein form of the cubic, (1 − t)³·c0 + 3t(1 − t)²·c1 + 3t²(1 − t)·c2 + t³·c3, written
     * into out the same way as quadBezierPoint.
     */
    private static Point2D cubicBezierPoint(double t, double cx0, double cy0, double cx1, double cy1,
                                            double cx2, double cy2, double cx3, double cy3, Point2D out) {
        if (out == null) out = new Point2D.Double();
        double mt = 1 - t;
        out.setLocation(cx0*mt*mt*mt + 3*cx1*t*mt*mt + 3*cx2*t*t*mt + cx3*t*t*t,
                        cy0*mt*mt*mt + 3*cy1*t*mt*mt + 3*cy2*t*t*mt + cy3*t*t*t);
        return out;
    }

    /**
     * Inverse of cubicBezierPoint by the same rules as quadBezierParamOf: 0 or 1 near the ends,
     * else the first root of y(t) = y in [0,1] with x(t) within 0.1, else −1.
     */
    private static double cubicBezierParamOf(double x, double y, double cx0, double cy0, double cx1, double cy1,
                                             double cx2, double cy2, double cx3, double cy3) {
        if (Math.abs(x - cx0) < 1e-6 && Math.abs(y - cy0) < 1e-6) return 0.0;
        if (Math.abs(x - cx3) < 1e-6 && Math.abs(y - cy3) < 1e-6) return 1.0;
        double qc_0 = cy0;
        double qc_1 = (cy1 - cy0)*3.0;
        double qc_2 = (cy2 - cy1 - cy1 + cy0)*3.0;
        double qc_3 = cy3 - (cy2 - cy1)*3.0 - cy0;
        int eqnCnt;
        solverRoots[0] = qc_0 - y;
        solverRoots[1] = qc_1;
        solverRoots[2] = qc_2;
        solverRoots[3] = qc_3;
        eqnCnt = CubicCurve2D.solveCubic(solverRoots, solverRoots);
        for (int i = 0; i < eqnCnt; i++) {
            if (solverRoots[i] >= 0 && solverRoots[i] <= 1) {
                double t = solverRoots[i];
                double mt = 1 - solverRoots[i];
                if (Math.abs(cx0*mt*mt*mt + 3*cx1*t*mt*mt + 3*cx2*t*t*mt
                        + cx3*t*t*t - x) < 0.1) {
                    return solverRoots[i];
                }
            }
        }
        return -1.0;
    }

    /**
     * Returns a rough estimate for how far the point is along the path
     * of the controller's object.
     * @param controller the segment object
     * @return estimated parameter value of the point along the object
     */
    public static double paramOfPoint(double mouseX, double mouseY, ElementView controller) {
        int style = controller.getModel().getStyleId();
        if (style == 65536 || style == 196608 || style == 131072 || style == 524288 || style == 524289
                || style == 196610 || style == 196609 || style == 131073) {
            PointState ss = controller.getRenderer();
            Point2D p0 = ss.getStart();
            Point2D p1 = ss.getEnd();
            // Projects onto the line through the renderer's ends. Style 65536 clamps t to [0,1],
            // 131072 clamps it only below at 0, and the other styles leave it unbounded.
            double t = projectionParam(mouseX, mouseY, p0.getX(), p0.getY(), p1.getX(), p1.getY());
            if (style == 65536) {
                if (t < 0.) t = 0;
                else if (t > 1) t = 1;
            } else if (style == 131072 && t < 0.) {
                t = 0;
            }
            return t;
        }
        // Path shapes: the point that findNearestSegment leaves in scratchPoint, not the mouse
        // itself, is the point that gets parameterised. coords[coord − 2] and coords[coord − 1]
        // are used as the segment's start, as pos is in pointAt.
        if (!SketchUtils.isOriginKind(style) && style != 327680) {
            PathBuilder path = (PathBuilder) controller.getShape();
            // low 32 bits: segment index, high 32 bits: coordinate offset
            long packed = PathBuilder.findNearestSegment(mouseX, mouseY, path.getPathIterator(null), scratchPoint);
            int seg = (int)packed;
            int coord = (int)(packed >> 32);
            double t = 0;
            float[] coords = path.getCoords();
            byte[] types = path.getSegmentTypes();
            if (seg > 0 && seg < types.length) {
                byte st = types[seg];
                if (st == 1) {
                    t = projectionParam(scratchPoint.getX(), scratchPoint.getY(),
                            coords[coord - 2], coords[coord - 1],
                            coords[coord], coords[coord + 1]);
                } else if (st == 4) {
                    // Type 4 closes back to the start of its subpath. The walk goes backwards over
                    // the earlier segments, subtracting each one's coordinate count, and stops
                    // after the type 0 that began the subpath. A negative result is clamped to 0.
                    int prevPos = coord;
                    for (int i = seg - 1; i >= 0; i--) {
                        byte type = types[i];
                        if (type == 1) prevPos -= 2;
                        else if (type == 0) {
                            prevPos -= 2;
                            break;
                        }
                        else if (type == 2) prevPos -= 4;
                        else if (type == 3) prevPos -= 6;
                    }
                    if (prevPos < 0) prevPos = 0;
                    t = projectionParam(scratchPoint.getX(), scratchPoint.getY(),
                            coords[coord - 2], coords[coord - 1],
                            coords[prevPos], coords[prevPos + 1]);
                } else if (st == 3) {
                    // Curve pieces are inverted with the Bezier helpers, which search for a root
                    // of the y equation and check x within 0.1.
                    t = cubicBezierParamOf(scratchPoint.getX(), scratchPoint.getY(),
                            coords[coord - 2], coords[coord - 1],
                            coords[coord], coords[coord + 1],
                            coords[coord + 2], coords[coord + 3],
                            coords[coord + 4], coords[coord + 5]);
                } else if (st == 2) {
                    t = quadBezierParamOf(scratchPoint.getX(), scratchPoint.getY(),
                            coords[coord - 2], coords[coord - 1],
                            coords[coord], coords[coord + 1],
                            coords[coord + 2], coords[coord + 3]);
                }
            }
            // A t of 1 or more is held just below the next integer, so the result stays inside
            // this segment. The index is lowered by one to undo pointAt's +1: segment 3 with t =
            // 0.5 returns 2.5, and with t = 1 it returns 2.9998.
            if (t >= 1) return (seg - 1) + 0.9998;
            return (seg - 1) + t;
        }
        // Circle kinds: the direction from the centre to the mouse as a fraction of a full turn,
        // the inverse of pointAt's t·2π. A point below the centre (larger y) has angle π/2 and
        // gives 0.25.
        if (style != 262147 && ((StyledObject) controller.getModel().getChildren().get(0)).getStyleId() != 262147) {
            Point2D center = controller.getRenderer().getCenter();
            double angle = angleOf(center.getX(), center.getY(), mouseX, mouseY);
            if (angle == 0 && center.getX() > mouseX) angle = Math.PI;
            return angle/Math.PI/2.0;
        }
        // Ellipse kinds: pointAt places the point in direction tilt − angle, so tilt minus the
        // mouse direction recovers the angle, and dividing by 2π gives t.
        Point2D center = controller.getRenderer().getCenter();
        return (controller.getRenderer().getTilt()
                        - angleOf(center.getX(), center.getY(), mouseX, mouseY))/Math.PI/2.0;
    }

    /**
     * Measures where the point lies on the controller's object, as a signed
     * offset or parameter depending on the kind of object.
     */
    public static double signedOffsetOf(double mouseX, double mouseY, SketchController controller) {
        StyledObject model = controller.getModel();
        int style = model.getStyleId();
        List ch = model.getChildren();
        if (style == 65536 || style == 196608 || style == 131072 || style == 524288 || style == 524289) {
            double x0, y0, x1, y1;
            // Same end-point choice as pointAlong for these styles, so the projection inverts
            // pointAlong's interpolation, with the same clamping rules as paramOfPoint.
            if (model.getIndex() == 0) {
                StyledObject connection = (StyledObject) ch.get(0);
                x0 = connection.getOpacity();
                y0 = connection.getRotation();
                connection = (StyledObject) ch.get(1);
                x1 = connection.getOpacity();
                y1 = connection.getRotation();
            } else {
                PointState ss = controller.getRenderer();
                Point2D p0 = ss.getStart();
                Point2D p1 = ss.getEnd();
                x0 = p0.getX();
                y0 = p0.getY();
                x1 = p1.getX();
                y1 = p1.getY();
            }
            double t = projectionParam(mouseX, mouseY, x0, y0, x1, y1);
            if (style == 65536) {
                if (t < 0.) t = 0;
                else if (t > 1) t = 1;
            } else if (style == 131072 && t < 0.) {
                t = 0;
            }
            return t;
        }
        // The result is the distance from the renderer's start in units of the primary child's
        // segment length. angleMouse is the direction from the mouse to the start, which matches
        // the forward angle when the mouse is behind the start, and then the result is negative.
        // Start (0,0), angle 0, length 10: mouse (−5,0) gives −0.5 and (5,0) gives 0.5.
        if (style == 196610 || style == 196609) {
            StyledObject parent = SketchUtils.findPrimaryChild(model);
            StyledObject p0 = (StyledObject) parent.getChildren().get(0);
            StyledObject p1 = (StyledObject) parent.getChildren().get(1);
            double len = distance(p0.getOpacity(), p0.getRotation(), p1.getOpacity(), p1.getRotation());
            PointState ss = controller.getRenderer();
            Point2D p2 = ss.getStart();
            double angleMouse = toDegrees(angleOf(mouseX, mouseY, p2.getX(), p2.getY()));
            double angleEnd = toDegrees(ss.getAngle());
            // For style 196610 a direction of exactly 0 is compared as 360, and a forward angle
            // above 360 is reduced modulo 360 before the 90-degree comparison.
            if (style == 196610 && angleMouse == 0) angleMouse = 360;
            if (angleEnd > 360) {
                angleEnd = angleEnd % 360;
            }
            if (Math.abs(angleMouse - angleEnd) < 90) return -distanceRatio(mouseX, mouseY, len, p2.getX(), p2.getY());
            return distanceRatio(mouseX, mouseY, len, p2.getX(), p2.getY());
        }
        // Style 131073 makes the same sign test on angles passed through complementDegrees, and
        // uses the renderer's own start-to-end length as the unit.
        if (style == 131073) {
            PointState ss = controller.getRenderer();
            Point2D p0 = ss.getStart();
            Point2D p1 = ss.getEnd();
            double len = distance(p0.getX(), p0.getY(), p1.getX(), p1.getY());
            double angleMouse = complementDegrees(toDegrees(angleOf(mouseX, mouseY, p0.getX(), p0.getY())));
            double angleEnd = complementDegrees(toDegrees(ss.getAngle()));
            if (angleMouse < 0) angleMouse += 360;
            if (angleEnd < 0) angleEnd += 360;
            if (Math.abs(angleMouse - angleEnd) < 90) return -distanceRatio(mouseX, mouseY, len, p0.getX(), p0.getY());
            return distanceRatio(mouseX, mouseY, len, p0.getX(), p0.getY());
        }
        // Same inverse as paramOfPoint's ellipse case, applied to style 720898 unconditionally.
        if (style == 720898) {
            Point2D center = controller.getRenderer().getCenter();
            return (controller.getRenderer().getTilt()
                            - angleOf(center.getX(), center.getY(), mouseX, mouseY))/Math.PI/2.0;
        }
        // Circle or ellipse inverse as in paramOfPoint, selected by isConicKind.
        if (SketchUtils.isConicKind(style) || style == 327680) {
            if (style != 262147 && ((StyledObject) model.getChildren().get(0)).getStyleId() != 262147) {
                Point2D center = controller.getRenderer().getCenter();
                double angle = angleOf(center.getX(), center.getY(), mouseX, mouseY);
                if (angle == 0 && center.getX() > mouseX) angle = Math.PI;
                return angle/Math.PI/2.0;
            }
            Point2D center = controller.getRenderer().getCenter();
            return (controller.getRenderer().getTilt()
                            - angleOf(center.getX(), center.getY(), mouseX, mouseY))/Math.PI/2.0;
        }
        // The packed result of findNearestSegment is cast to int, keeping the low 32 bits, and
        // lowered by one to match pointAlong's seg for this style. When (seg + 1)·2 reaches the
        // coordinate count, the segment projects back onto pair 0.
        if (style == 327681) {
            PathBuilder path = (PathBuilder) controller.getShape();
            int seg = (int) PathBuilder.findNearestSegment(mouseX, mouseY, path.getPathIterator(null), scratchPoint) - 1;
            float[] coords = path.getCoords();
            double myT;
            if ((seg+1)*2 < path.getCoordCount()) {
                myT = projectionParam(scratchPoint.getX(), scratchPoint.getY(),
                        coords[seg*2], coords[seg*2 + 1], coords[seg*2 + 2], coords[seg*2 + 3]);
            } else {
                myT = projectionParam(scratchPoint.getX(), scratchPoint.getY(),
                        coords[seg*2], coords[seg*2 + 1], coords[0], coords[1]);
            }
            return seg + myT;
        }
        // Same path inverse as paramOfPoint's path branch.
        if (style == 327682 || style == 327683) {
            PathBuilder path = (PathBuilder) controller.getShape();
            // low 32 bits: segment index, high 32 bits: coordinate offset
            long packed = PathBuilder.findNearestSegment(mouseX, mouseY, path.getPathIterator(null), scratchPoint);
            int seg = (int)packed;
            int coord = (int)(packed >> 32);
            double t = 0;
            float[] coords = path.getCoords();
            byte[] types = path.getSegmentTypes();
            if (seg > 0 && seg < types.length) {
                byte st = types[seg];
                if (st == 1) {
                    t = projectionParam(scratchPoint.getX(), scratchPoint.getY(),
                            coords[coord - 2], coords[coord - 1],
                            coords[coord], coords[coord + 1]);
                } else if (st == 4) {
                    int prevPos = coord;
                    for (int i = seg - 1; i >= 0; i--) {
                        byte type = types[i];
                        if (type == 1) prevPos -= 2;
                        else if (type == 0) {
                            prevPos -= 2;
                            break;
                        }
                        else if (type == 2) prevPos -= 4;
                        else if (type == 3) prevPos -= 6;
                    }
                    if (prevPos < 0) prevPos = 0;
                    t = projectionParam(scratchPoint.getX(), scratchPoint.getY(),
                            coords[coord - 2], coords[coord - 1],
                            coords[prevPos], coords[prevPos + 1]);
                } else if (st == 3) {
                    t = cubicBezierParamOf(scratchPoint.getX(), scratchPoint.getY(),
                            coords[coord - 2], coords[coord - 1],
                            coords[coord], coords[coord + 1],
                            coords[coord + 2], coords[coord + 3],
                            coords[coord + 4], coords[coord + 5]);
                } else if (st == 2) {
                    t = quadBezierParamOf(scratchPoint.getX(), scratchPoint.getY(),
                            coords[coord - 2], coords[coord - 1],
                            coords[coord], coords[coord + 1],
                            coords[coord + 2], coords[coord + 3]);
                }
            }
            if (t >= 1) return (seg - 1) + 0.9998;
            return (seg - 1) + t;
        }
        // Style 393216: the start's getOffsetY value is sampled at 501 evenly spaced values from
        // getSpacing to getLetterSpacing. The dependency path is refreshed at each sample, and the
        // value that brings the end child nearest the mouse is returned.
        if (style == 393216) {
            List top = model.getChildren();
            StyledObject start = (StyledObject) top.get(0);
            StyledObject end = (StyledObject) top.get(1);
            List visited = GeometryPool.obtainList();
            List path = visited;
            boolean overConnected = SketchUtils.markPathTo(start, end, path, 0);
            // Without a path linking the two children, the current value is returned and no
            // sampling is done.
            if (!overConnected) {
                GeometryPool.recycleList(visited);
                return start.getOffsetY();
            }
            SketchShape[] list = (SketchShape[]) path.toArray(new SketchShape[path.size()]);
            SketchUtils.quickSortByLevel(list, 0, list.length-1);
            List affectedControllers = controller.collectShapes(list);
            int count = affectedControllers == null ? 0 : affectedControllers.size();
            // Locked flags are saved in lockedFlags by index and cleared, as in pointAlong, so the
            // sampling can move the shapes.
            for (int i = 0; i < list.length; i++) {
                lockedFlags.set(i, list[i].isLocked());
                list[i].setLocked(false);
            }
            double index = start.getOffsetY();
            double maxCount = model.getSpacing();
            double maxIndex = model.getLetterSpacing();
            // A stored range end equal to 2.147483647E9 is replaced by a fixed default: −16.219
            // for the start, 16.245 for the end.
            if (maxCount == 2.147483647E9) maxCount = -16.219;
            if (maxIndex == 2.147483647E9) maxIndex = 16.245;
            // A range from −10 to 10 gives a step of 0.04, so the samples are −10, −9.96, … , 10.
            double level = (maxIndex - maxCount) / 500.0;
            double minDist = Double.MAX_VALUE;
            double minTuner = maxCount;
            // sample the parameter range and keep the value that brings the end point closest
            for (int i = 0; i <= 500; i++) {
                double tuner = maxCount + i * level;
                // Each sample runs a full refresh pass over the sorted shapes, so one call runs
                // 501 passes; the end's position is read after each pass.
                start.setOffsetY(tuner);
                int loop = list.length;
                for (int j = 0; j < loop; j++) {
                    list[j].setGroup(true);
                    if (j < count) ((SketchController)affectedControllers.get(j)).repaint();
                }
                double dist = distance(mouseX, mouseY, end.getOpacity(), end.getRotation());
                if (dist < minDist) {
                    minDist = dist;
                    minTuner = tuner;
                }
            }
            // The original value and the saved locked flags are restored with one more refresh,
            // leaving the sketch as it was.
            start.setOffsetY(index);
            int loop = list.length;
            for (int i = 0; i < loop; i++) {
                list[i].setGroup(true);
                list[i].setLocked(lockedFlags.get(i));
                if (i < count) ((SketchController)affectedControllers.get(i)).repaint();
            }
            GeometryPool.recycleList(visited);
            return minTuner;
        }
        // Style 655360 inverts pointAlong's plot forms. findHandle is given scratchPoint, whose
        // coordinates are then read as the point on the plot.
        if (style == 655360) {
            controller.findHandle(mouseX, mouseY, scratchPoint);
            int alignment = ((StyledObject) model.getChildren().get(0)).getAlignment();
            StyledObject mlx;
            // Form 0: the x offset from the origin in units; 80 pixels right with a unit of 40
            // gives t = 2.
            if (alignment == 0) {
                mlx = (StyledObject) ((StyledObject) model.getChildren().get(1)).getChildren().get(0);
                double start_ = ((StyledObject) mlx.getChildren().get(0)).getOpacity();
                double len_ = unitOf(mlx);
                return (scratchPoint.getX() - start_)/len_;
            } else if (alignment == 1) {
                // Form 1: the y offset over the negated unit radius, so points above the origin
                // give positive t; a zero unit falls back to MathConstants.GRID_UNIT.
                mlx = (StyledObject) ((StyledObject) model.getChildren().get(1)).getChildren().get(1);
                double y_ = ((StyledObject) mlx.getChildren().get(0)).getRotation();
                double len_ = -((StyledObject) mlx.getChildren().get(1)).getRadius();
                if (len_ != 0) return (scratchPoint.getY() - y_)/len_;
                else return (scratchPoint.getY() - y_)/MathConstants.GRID_UNIT;
            } else if (alignment == 2) {
                // the angle up from the x axis, as pointAlong turns it
                mlx = (StyledObject) ((StyledObject) ((StyledObject) model.getChildren().get(1)).getChildren().get(0)).getChildren().get(0);
                return angleOf(mlx.getOpacity(), scratchPoint.getY(), scratchPoint.getX(), mlx.getRotation());
            } else {
                // Last form: the distance from the origin in units, which is the radius that t
                // sets in pointAlong's last form.
                mlx = (StyledObject) ((StyledObject) model.getChildren().get(1)).getChildren().get(0);
                StyledObject origin = (StyledObject) mlx.getChildren().get(0);
                return distance(scratchPoint.getX(), scratchPoint.getY(), origin.getOpacity(), origin.getRotation())/unitOf(mlx);
            }
        }
        // Styles not handled above give the fixed value 0.3.
        return 0.3;
    }

    /**
     * A null point or controller gives 0 instead of reaching the coordinate overload.
     */
    public static double paramOfPoint(Point2D p, ElementView controller) {
        if (p == null || controller == null) return 0;
        return paramOfPoint(p.getX(), p.getY(), controller);
    }

    /**
     * A null point or controller gives 0 instead of reaching the coordinate overload.
     */
    public static double signedOffsetOf(Point2D p, SketchController controller) {
        if (p == null || controller == null) return 0;
        return signedOffsetOf(p.getX(), p.getY(), controller);
    }

    /**
     * counter-clockwise from positive x-axis, with the y-axis pointing down
     */
    public static double directionAngle (double startX,double startY, double endX, double endY) {
        double x = endX - startX;
        // y is flipped (start minus end) before atan(y/x) is taken, and each sign combination then
        // adds its own offset. Directions along an axis return fixed values without calling atan,
        // and equal points give 0.
        double y = startY - endY;
        double angle;
        if (x > 0) {
            if (y < 0) {
                angle = Math.atan(y/x) + 6.28318548;
            } else if (y > 0) {
                angle = Math.atan(y/x);
            } else {
                angle = 0;
            }
        } else if (x < 0) {
            if (y < 0) {
                angle = Math.atan(y/x) + 3.14159274;
            } else if (y > 0) {
                angle = Math.atan(y/x) - 3.14159274;
            } else {
                angle = 3.14159274;
            }
        } else if (y < 0) {
            angle = 4.71238911;
        } else if (y > 0) {
            angle = 1.57079637;
        } else {
            angle = 0;
        }
        return angle;
    }

    /**
     * Reflects (x,y) across the line through (startX,startY) at the given angle: the point keeps
     * its distance, and its direction θ from angleOf becomes 2·angle − θ. With the start at (0,0)
     * and angle π/4, the point (1,0) maps to (0,1).
     */
    public static Point2D rotatePoint(double angle, double startX, double startY, double x, double y, Point2D out) {
        double radius = distance(startX, startY, x, y);
        double theta = angleOf(startX, startY, x, y);
        double newTheta = angle - (theta - angle);
        double newX = startX + radius*Math.cos(newTheta);
        double newY = startY + radius*Math.sin(newTheta);
        if (out == null) out = new Point2D.Double();
        out.setLocation(newX, newY);
        return out;
    }

    /**
     * length of a divided by length of b
     */
    public static double lengthRatio(StyledObject a, StyledObject b) {
        double retVal;
        // Only two objects of style 65536 are compared; any other pair gives −1. Each length comes
        // from the renderer when the object's index is non-zero, or from its two children at index
        // 0, as pointAlong reads them.
        if (a.getStyleId() == 65536 && b.getStyleId() == 65536) {
            double x0 = 0, y0 = 0, x1 = 0, y1 = 0;
            if (a.getIndex() != 0) {
                SketchPanel panel = SketchPanel.findPanel(a.getPaintStyle());
                // When no panel is found the coordinates are not updated, so the length is taken
                // from the values already held.
                if (panel != null) {
                    PointState ss = panel.getController().wrapNode(a).getRenderer();
                    Point2D p0 = ss.getStart();
                    Point2D p1 = ss.getEnd();
                    x0 = p0.getX();
                    y0 = p0.getY();
                    x1 = p1.getX();
                    y1 = p1.getY();
                }
            } else {
                List ch = a.getChildren();
                StyledObject connection = (StyledObject) ch.get(0);
                StyledObject connection2 = (StyledObject) ch.get(1);
                x0 = connection.getOpacity();
                y0 = connection.getRotation();
                x1 = connection2.getOpacity();
                y1 = connection2.getRotation();
            }
            double lengthA = distance(x0, y0, x1, y1);
            if (b.getIndex() != 0) {
                SketchPanel panel = SketchPanel.findPanel(b.getPaintStyle());
                if (panel != null) {
                    PointState ss = panel.getController().wrapNode(b).getRenderer();
                    Point2D p0 = ss.getStart();
                    Point2D p1 = ss.getEnd();
                    x0 = p0.getX();
                    y0 = p0.getY();
                    x1 = p1.getX();
                    y1 = p1.getY();
                }
            } else {
                List ch = b.getChildren();
                StyledObject connection = (StyledObject) ch.get(0);
                StyledObject connection2 = (StyledObject) ch.get(1);
                x0 = connection.getOpacity();
                y0 = connection.getRotation();
                x1 = connection2.getOpacity();
                y1 = connection2.getRotation();
            }
            // Equal end points for b make the divisor zero, so the ratio is infinite or NaN.
            retVal = lengthA/distance(x0, y0, x1, y1);
        } else {
            retVal = -1;
        }
        return retVal;
    }

    /**
     * @param segments the corner points
     * @return the perimeter of the closed polyline
     */
    public static double polylineLength(List<Point2D> segments) {
        double length = 0;
        int size = segments.size();
        // With three or more points every consecutive pair is summed, and then the closing edge
        // from the last point back to the first is added. For one or two points only that closing
        // edge counts. An empty list throws from get(0). The unit square's four corners give 3 + 1
        // = 4.
        if (size >= 3) {
            for (int i = 0; i < size - 1; i++) {
                length = distance(segments.get(i), segments.get(i + 1)) + length;
            }
        }
        return length + segments.get(0).distance(segments.get(size - 1));
    }

    public static double distance(Point2D p1, Point2D p2)
    {
        return distance(p1.getX(), p1.getY(), p2.getX(), p2.getY());
    }

    /**
     * Shoelace formula in the form Σ yᵢ·(xᵢ₋₁ − xᵢ₊₁), with the wrap-around terms for the first
     * and last vertices computed before the loop. The absolute value makes the result independent
     * of winding, and fewer than three points give 0. Triangle (0,0), (4,0), (0,3): terms 0, 12
     * and 0, so the area is 6.
     */
    public static double polygonArea(List<Point2D> points) {
        double area = 0;
        int size = points.size();
        if (size >= 3) {
            Point2D a1 = points.get(0);
            Point2D a2 = points.get(1);
            Point2D b2 = points.get(size - 1);
            Point2D b1 = points.get(size - 2);
            area = a1.getY()*(b2.getX() - a2.getX()) + b2.getY()*(b1.getX() - a1.getX());
            Point2D a0 = a1;
            for (int i = 1; i < size - 1; i++) {
                a1 = points.get(i);
                a2 = points.get(i + 1);
                area += a1.getY()*(a0.getX() - a2.getX());
                a0 = a1;
            }
        }
        return Math.abs(area)/2.0;
    }

    /**
     * @param out reusable point
     * @param shape the line segment
     * @return array[2] of Point2D, first is at 1/3, second is at 2/3
     */
    public static Point2D[] bezierControlPoints(SketchController shape, double scale, Point2D out) {
        // Chooses two end points for the object and returns the points 33% and 67% of the way from
        // the first to the second, each passed through FormulaUtil.scaledPoint with the same scale
        // for x and y.
        StyledObject model = shape.getModel();
        if (model == null) return null;
        double a0x = 0, a0y = 0, a1x = 0, a1y = 0;
        int style = model.getStyleId();
        // Style 65536 uses the renderer's ends, and the styles in the excluded list use the
        // visible ends. Styles 131072 and 131073 also start from the visible ends, and any other
        // style leaves all four coordinates at zero.
        if (style == 65536) {
            Point2D terminal = shape.getRenderer().getStart();
            Point2D terminalN = shape.getRenderer().getEnd();
            a0x = terminal.getX();
            a0y = terminal.getY();
            a1x = terminalN.getX();
            a1y = terminalN.getY();
        } else if (style != 196608 && style != 196610 && style != 196609 && style != 524288 && style != 524289) {
            if (style == 131072) {
                Point2D terminal = shape.getRenderer().getVisibleStart();
                Point2D terminalN = shape.getRenderer().getVisibleEnd();
                if (terminal != null && terminalN != null) {
                    a0x = terminal.getX();
                    a0y = terminal.getY();
                    a1x = terminalN.getX();
                    a1y = terminalN.getY();
                    Point2D t = shape.getRenderer().getStart();
                    Point2D tN = shape.getRenderer().getEnd();
                    double x = t.getX();
                    double y = t.getY();
                    double xN = tN.getX();
                    double yN = tN.getY();
                    // (x − a0x)·(x − a1x) < 0 means the renderer's start lies strictly between the
                    // visible ends in x. The start then replaces the first end, and
                    // pickClosestEndpoint picks which visible end lies ahead of it.
                    if((x - a0x)*(x - a1x) < 0) {
                        double[] clipEnd = pickClosestEndpoint(a0x, a0y, a1x, a1y, x, y, xN, yN, solverRoots);
                        a0x = x;
                        a0y = y;
                        a1x = clipEnd[0];
                        a1y = clipEnd[1];
                    }
                }
            } else if (style == 131073) {
                Point2D terminal = shape.getRenderer().getVisibleStart();
                Point2D terminalN = shape.getRenderer().getVisibleEnd();
                if (terminal != null && terminalN != null) {
                    Point2D t = shape.getRenderer().getStart();
                    double x = t.getX();
                    double y = t.getY();
                    a0x = terminal.getX();
                    a0y = terminal.getY();
                    a1x = terminalN.getX();
                    a1y = terminalN.getY();
                    if((x - terminal.getX())*(x - terminalN.getX()) < 0) {
                        // The second point is made one unit along the renderer's angle from the
                        // start, which gives pickClosestEndpoint its direction.
                        double xN = Math.cos(shape.getRenderer().getAngle()) + x;
                        double yN = Math.sin(shape.getRenderer().getAngle()) + y;
                        double[] clipEnd = pickClosestEndpoint(terminal.getX(), terminal.getY(), terminalN.getX(), terminalN.getY(), x, y, xN, yN, solverRoots);
                        a0x = x;
                        a0y = y;
                        a1x = clipEnd[0];
                        a1y = clipEnd[1];
                    }
                }
            }
        } else {
            Point2D terminal = shape.getRenderer().getVisibleStart();
            Point2D terminalN = shape.getRenderer().getVisibleEnd();
            if (terminal != null && terminalN != null) {
                a0x = terminal.getX();
                a0y = terminal.getY();
                a1x = terminalN.getX();
                a1y = terminalN.getY();
            }
        }
        double cp1x, cp1y, cp2x, cp2y;
        // Ends (0,0) and (100,0) give (33,0) and (67,0) before scaling.
        cp1x = (a1x - a0x)*0.33 + a0x;
        cp1y = (a1y - a0y)*0.33 + a0y;
        cp2x = (a1x - a0x)*0.67 + a0x;
        cp2y = (a1y - a0y)*0.67 + a0y;
        return new Point2D[] {FormulaUtil.scaledPoint(cp1x, cp1y, scale, scale, out),
                FormulaUtil.scaledPoint(cp2x, cp2y, scale, scale, out)};
    }

    /**
     * Returns in clipEnd the end among (a0, a1) that lies in the direction from (x,y) toward
     * (xN,yN): the end with the larger x when xN is to the right, the smaller x when it is to the
     * left. An equal x takes a separate branch on the sign of y − yN. A missing or too-short
     * clipEnd is replaced by a new array.
     */
    protected static double[] pickClosestEndpoint(double a0x, double a0y, double a1x, double a1y,
                                                  double x, double y,
                                                  double xN, double yN, double[] clipEnd) {
        if (clipEnd == null || clipEnd.length < 2) clipEnd = new double[2];
        if (x - xN < 0) {
            if (a0x < a1x) {
                clipEnd[0] = a1x;
                clipEnd[1] = a1y;
            } else {
                clipEnd[0] = a0x;
                clipEnd[1] = a0y;
            }
        } else if (x - xN > 0) {
            if (a0x > a1x) {
                clipEnd[0] = a1x;
                clipEnd[1] = a1y;
            } else {
                clipEnd[0] = a0x;
                clipEnd[1] = a0y;
            }
        } else {
            if (y - yN > 0) {
                if (a0y > a1x) {
                    clipEnd[0] = a1x;
                    clipEnd[1] = a1y;
                } else {
                    clipEnd[0] = a0x;
                    clipEnd[1] = a0y;
                }
            } else {
                if(a0y < a1x) {
                    clipEnd[0] = a1x;
                    clipEnd[1] = a1y;
                } else {
                    clipEnd[0] = a0x;
                    clipEnd[1] = a0y;
                }

            }
        }
        return clipEnd;
    }

    /**
     * Collects the data for a rotate operation from three controllers:
     * a handle, the center and a second handle.
     * @return [center x, y, handle x, y, angle delta in degrees]
     */
    public static List rotationSeed(List l, double scale, Point2D out) {
        // Fewer than three controllers give null. The handle, centre and second handle come from
        // the stored coordinates of the first three models in that order.
        if (l == null || l.size() < 3) return null;
        StyledObject handle1 = ((SketchController) l.get(0)).getModel();
        double handleX = handle1.getOpacity();
        double handleY = handle1.getRotation();
        StyledObject center = ((SketchController) l.get(1)).getModel();
        double centerX = center.getOpacity();
        double centerY = center.getRotation();
        StyledObject handle2 = ((SketchController) l.get(2)).getModel();
        double handle2X = handle2.getOpacity();
        double handle2Y = handle2.getRotation();
        double handleAngle = angleOf(centerX, centerY, handleX, handleY);
        double handle2Angle = angleOf(centerX, centerY, handle2X, handle2Y);
        double handleDegrees = toDegrees(handleAngle);
        double handle2Degrees = toDegrees(handle2Angle);
        // complementDegrees reverses the sense of both angles, so diff equals handle2 − handle in
        // angleOf degrees. It is then wrapped into (−180, 180]: 350 becomes −10.
        double diff = complementDegrees(handleDegrees) - complementDegrees(handle2Degrees);
        if (diff < 0) {
            diff = 360 + diff;
        }
        if (diff > 180) {
            diff = diff - 360;
        }
        ArrayList<Double> seed = new ArrayList<Double>();
        // out is only read, as the offset added after scaling; a centre at (10,20) with scale 2
        // and offset (5,5) becomes (25,45).
        double locX = out.getX();
        double locY = out.getY();
        seed.add(centerX*scale + locX);
        seed.add(centerY*scale + locY);
        seed.add(handleX*scale + locX);
        seed.add(handleY*scale + locY);
        seed.add(diff);
        return seed;
    }

    /**
     * Collects the scaled and shifted end points of the two controllers' objects:
     * [target start x, y, target end x, y, point start x, y, point end x, y]
     */
    public static List translationSeed(SketchController target, SketchController point, double scale, Point2D out) {
        if (target == null || point == null) return null;
        // Each model must have at least two children in an ArrayList, or the cast throws. Their
        // stored coordinates are scaled and then shifted by out's x and y, which is only read.
        ArrayList l = (ArrayList) target.getModel().getChildren();
        StyledObject targetChildOne = (StyledObject) l.get(0);
        double targetStartX = targetChildOne.getOpacity();
        double targetStartY = targetChildOne.getRotation();
        targetChildOne = (StyledObject) l.get(1);
        double targetEndX = targetChildOne.getOpacity();
        double targetEndY = targetChildOne.getRotation();
        l = (ArrayList) point.getModel().getChildren();
        StyledObject pointChildOne = (StyledObject) l.get(0);
        double pointStartX = pointChildOne.getOpacity();
        double pointStartY = pointChildOne.getRotation();
        pointChildOne = (StyledObject) l.get(1);
        double pointEndX = pointChildOne.getOpacity();
        double pointEndY = pointChildOne.getRotation();
        ArrayList<Double> seed = new ArrayList<Double>();
        double displaceX = out.getX();
        double displaceY = out.getY();

        seed.add(targetStartX*scale + displaceX);
        seed.add(targetStartY*scale + displaceY);
        seed.add(targetEndX*scale + displaceX);
        seed.add(targetEndY*scale + displaceY);
        seed.add(pointStartX*scale + displaceX);
        seed.add(pointStartY*scale + displaceY);
        seed.add(pointEndX*scale + displaceX);
        seed.add(pointEndY*scale + displaceY);
        return seed;
    }

    /**
     * Returns null unless exactly three objects are given. The eight entries are the start, the
     * end, the start again, and the centre, each scaled and shifted by out.
     */
    public static List threePointSeed(List<ISketchObj> l, double scale, Point2D out) {
        if (l == null) return null;
        if (l.size() != 3) return null;
        StyledObject start = (StyledObject) l.get(0);
        StyledObject center = (StyledObject) l.get(1);
        StyledObject end = (StyledObject) l.get(2);
        double startX = start.getOpacity();
        double startY = start.getRotation();
        double endX = end.getOpacity();
        double endY = end.getRotation();
        double left = startX;
        double right = startY;
        double centerX = center.getOpacity();
        double centerY = center.getRotation();
        ArrayList<Double> seed = new ArrayList<Double>();
        double mouseX = out.getX();
        double mouseY = out.getY();
        seed.add(startX*scale + mouseX);
        seed.add(startY*scale + mouseY);
        seed.add(endX*scale + mouseX);
        seed.add(endY*scale + mouseY);
        seed.add(left*scale + mouseX);
        seed.add(right*scale + mouseY);
        seed.add(centerX*scale + mouseX);
        seed.add(centerY*scale + mouseY);
        return seed;
    }

    /**
     * Rotates each node about center by the angle the drag swept from (x0,y0) to (x1,y1) as seen
     * from the centre, then hands the nodes to the document through
     * AnimationUtil.obtainFromList(nodes, 3).
     */
    public static void rotateShapes(List nodes, StyledObject center, double x0, double y0, double x1, double y1,
                                    emo.sketchapp.editor.SketchController sketch) {
        double zoom = sketch.getEditor().getZoom();
        // The drag points arrive in view coordinates. With a non-zero zoom they are shifted by the
        // editor origin and divided by the zoom, so zoom 2 and origin (10,10) map (30,50) to
        // (10,20).
        if (zoom != 0) {
            Point2D scroll = sketch.getEditor().getOrigin();
            x0 = (x0 - scroll.getX())/zoom;
            y0 = (y0 - scroll.getY())/zoom;
            x1 = (x1 - scroll.getX())/zoom;
            y1 = (y1 - scroll.getY())/zoom;
        }
        double centerX = center.getOpacity();
        double centerY = center.getRotation();
        double endAngle = angleOf(centerX, centerY, x1, y1);
        double startAngle = angleOf(centerX, centerY, x0, y0);
        // The sweep is wrapped into (−180, 180] so the shorter turn is used: a drag from 10° to
        // 350° rotates by −20°.
        double degrees = toDegrees(endAngle) - toDegrees(startAngle);
        if (degrees < 0) {
            degrees = 360 + degrees;
        }
        if (degrees > 180) {
            degrees = degrees - 360;
        }
        double radians = (degrees*Math.PI)/180.0;
        int siz = nodes.size();
        for (int q = 0; q < siz; q++) {
            StyledObject newNode = (StyledObject) nodes.get(q);
            // Each node's position is read through getSizeX and getSizeY2 and written back through
            // setOpacity and setRotation as float. The node keeps its distance from the centre,
            // and its direction grows by the sweep.
            double nodeX = newNode.getSizeX();
            double nodeY = newNode.getSizeY2();
            double newAngle = toDegrees(angleOf(centerX, centerY, nodeX, nodeY))
                    + degrees;
            newAngle = (newAngle*Math.PI)/180.0;
            double radius = Math.sqrt(Math.pow(nodeX - centerX, 2.0) +
                    Math.pow(nodeY - centerY, 2.0));
            newNode.setOpacity((float) (centerX + radius*Math.cos(newAngle)));
            newNode.setRotation((float) (centerY + radius*Math.sin(newAngle)));
        }
        sketch.getDocument().setHandler(AnimationUtil.obtainFromList(nodes, 3));
    }

    /**
     * reflects the shapes over the line
     * @param nodes the shapes selected to reflect
     * @param li the point the reflection is measured from
     * @param x0 start x of the drag; x1, y1 is where the drag ended
     */
    public static void reflectShapes(List nodes, StyledObject li, double x0, double y0, double x1, double y1,
                                     emo.sketchapp.editor.SketchController sketch) {
        // Drag points are converted from view to sketch coordinates exactly as in rotateShapes.
        double zoom = sketch.getEditor().getZoom();
        if(zoom != 0) {
            Point2D scroll = sketch.getEditor().getOrigin();
            x0 = (x0 - scroll.getX())/zoom;
            y0 = (y0 - scroll.getY())/zoom;
            x1 = (x1 - scroll.getX())/zoom;
            y1 = (y1 - scroll.getY())/zoom;
        }
        double reflectStartX = li.getOpacity();
        double reflectStartY = li.getRotation();
        // slope is the direction from the axis point to the drag start. Its negative reciprocal is
        // the line through the axis point that the side test and reflectionOffset measure against.
        double slope = (y0 - reflectStartY)/(x0 - reflectStartX);
        double theta;
        // chk is true when the drag ended on the other side of that line from where it began.
        boolean chk = !isOnSameSide(x0, y0, reflectStartX, reflectStartY, x1, y1, -1.0/slope);
        // percent is the signed change of distance to that line, as a fraction of the drag start's
        // distance from the axis point; see reflectionOffset.
        double percent = reflectionOffset(reflectStartX, reflectStartY, x0, y0, x1, y1, slope)/100.0;
        int siz = nodes.size();
        for (int i = 0; i < siz; i++) {
            StyledObject newNode = (StyledObject) nodes.get(i);
            double nodeX = newNode.getSizeX();
            double nodeY = newNode.getSizeY2();
            double magnitude = Math.sqrt(Math.pow(nodeX - reflectStartX, 2.0) +
                    Math.pow(nodeY - reflectStartY, 2.0));
            // the drag ended on the other side of the axis
            if(chk) {
                // Other side: the node is first taken to its point reflection through the axis
                // point (direction plus 180°), then pulled back toward the axis point by percent
                // of its new offset.
                theta = (toDegrees(angleOf(reflectStartX, reflectStartY, nodeX, nodeY)) + 180);
                theta = (theta*Math.PI)/180.0;
                double xPos = reflectStartX + magnitude*Math.cos(theta);
                double yPos = reflectStartY + magnitude*Math.sin(theta);
                newNode.setOpacity((float) (xPos - (xPos - reflectStartX)*percent));
                newNode.setRotation((float) (yPos - (yPos - reflectStartY)*percent));
            } else {
                // Same side: the node moves away from the axis point by percent of its offset, so
                // percent 0.5 moves a node at (4,0) to (6,0) when the axis point is the origin.
                newNode.setOpacity((float) (nodeX + (nodeX - reflectStartX)*percent));
                newNode.setRotation((float) (nodeY + (nodeY - reflectStartY)*percent));
            }
        }
        sketch.getDocument().setHandler(AnimationUtil.obtainFromList(nodes, 3));
    }

    /**
     * Change of the distance to the axis between drag start and drag end,
     * in percent of the distance from the drag start to the axis point.
     * @param x0 start of mouse drag
     * @param x1 end of mouse drag
     */
    private static double reflectionOffset(double reflectStartX, double reflectStartY,
                                           double x0, double y0, double x1, double y1, double slope) {
        // The line through the axis point with the perpendicular slope is written as a·x + b·y + c
        // = 0 with a = −slope and b = 1, and the point-line distance formula gives distance1 and
        // distance2. An infinite or NaN slope uses the plain x offsets instead.
        slope = -1.0/slope;
        double a_neg = -slope;
        double b = 1;
        double c = -reflectStartY + slope*reflectStartX;
        double distance1 = !Double.isInfinite(slope) && !Double.isNaN(slope) ?
                Math.abs(a_neg*x0 + b*y0 + c)/Math.sqrt(Math.pow(a_neg, 2.0) + Math.pow(b, 2.0)) : Math.abs(x0 - reflectStartX);
        double distance2 = !Double.isInfinite(slope) && !Double.isNaN(slope) ?
                Math.abs(a_neg*x1 + b*y1 + c)/Math.sqrt(Math.pow(a_neg, 2.0) + Math.pow(b, 2.0)) : Math.abs(x1 - reflectStartX);
        // When the drag points lie on different sides of the line, both distances change sign
        // before the difference is taken.
        if(!isOnSameSide(x0, y0, reflectStartX, reflectStartY, x1, y1, slope)) {
            distance2 = -distance2;
            distance1 = -distance1;
        }
        // Axis point at the origin and a drag from (10,0) to (15,0): the line is vertical, the
        // distances are 10 and 15, and the result is 50, so reflectShapes pushes nodes out by half
        // their offset.
        return ((distance2 - distance1)/Math.sqrt(Math.pow(x0 - reflectStartX, 2.0) + Math.pow(y0 - reflectStartY, 2.0)))*100.0;
    }

    /**
     * Reports whether (c′,d′) lies on the same side as (a,b) of the line through (c,d) with the
     * given slope. For a right of c, the test is c′ − (d′ − d)/slope > c, i.e. c′ is right of the
     * line at height d′, with the left side truncated to int. When b equals d only c′ and c are
     * compared. When a equals c only the y sides are compared.
     */
    private static boolean isOnSameSide(double a, double b, double c, double d, double c_prime, double d_prime, double slope) {
        if(a > c) {
            if(b == d) {
                if(c_prime > c)
                    return true;
            } else if((int)(c_prime - ((d_prime - d)/slope)) > c)
                return true;
        } else if(a == c) {
            if(b > d) {
                if(d_prime > d)
                    return true;
            } else if(d_prime < d)
                return true;
        } else {
            if(b == d) {
                if(c_prime < c)
                    return true;
            } else if((int)(c_prime - ((d_prime - d)/slope)) < c)
                return true;
        }
        return false;
    }

    /**
     * Returns the two tangent points of the circle of radius dist around (x1,y1) as seen from
     * (x0,y0). The vector toward (x0,y0), cut to length dist, is turned by ±acos(dist/|p0 − p1|).
     * With p1 at the origin, p0 at (2,0) and dist 1, the points are (0.5, ±0.866).
     */
    public static double[] offsetPoints(double x0, double y0, double x1, double y1, double dist, double[] out) {
        if (out == null || out.length < 4) out = new double[4];
        double tempX = x0 - x1;
        double tempY = y0 - y1;
        double magnitude = Math.sqrt(tempX*tempX + tempY*tempY);
        double zoomScale = dist/magnitude;
        double normalX = tempX*zoomScale, normalY = tempY*zoomScale;
        // Each component is moved 1e-5 toward zero (a zero component becomes +1e-5) before the
        // rotation. A dist larger than the distance between the points makes acos NaN.
        tempX = normalX + (normalX > 0 ? -.00001 : .00001);
        tempY = normalY + (normalY > 0 ? -.00001 : .00001);
        double theta = Math.acos(zoomScale);
        double newX = tempX*Math.cos(theta) - tempY*Math.sin(theta);
        double newY = tempX*Math.sin(theta) + tempY*Math.cos(theta);
        double newX1 = newX + x1, newY1 = newY + y1;
        out[0] = newX1;
        out[1] = newY1;
        newX = tempX*Math.cos(-theta) - tempY*Math.sin(-theta);
        newY = tempX*Math.sin(-theta) + tempY*Math.cos(-theta);
        newX1 = newX + x1;
        newY1 = newY + y1;
        out[2] = newX1;
        out[3] = newY1;
        return out;
    }

    /**
     * Computes an (x, y) offset for the model in one of three modes of getWidthValue. Mode 0 takes
     * a length for x and another for y. Mode 1 turns a length and an angle into a vector. Any
     * other mode uses the vector between two stored points. The inputs come from the model's own
     * fields, from children sorted by line join, or, when getAllChildren is non-null, from that
     * list in order.
     */
    public static double[] computeAxisOffsets(SketchController controller, double[] out) {
        StyledObject model = controller.getModel();
        double addX = 0, addY = 0;
        if (out == null || out.length < 2) out = new double[2];
        // Three pooled lists collect candidate objects. The original references are kept apart
        // because bold may be re-pointed to family, and only the pooled lists are given back at
        // the end.
        List axisBold = GeometryPool.obtainList();
        List bold = axisBold;
        List axisItal = GeometryPool.obtainList();
        List italics = axisItal;
        List axisDash = GeometryPool.obtainList();
        List dash = axisDash;
        int size = model.getChildren().size();
        List family = model.getAllChildren();
        boolean noHistory = family == null;
        if (noHistory) {
            // Without getAllChildren, the children after the first are sorted: line join 2 into
            // bold, line join 1 into italics, and primitive styles into dash.
            for (int i = 1; i < size; i++) {
                StyledObject axis = (StyledObject) model.getChildren().get(i);
                if (axis.getLineJoin() == 2) {
                    bold.add(axis);
                } else if (axis.getLineJoin() == 1) {
                    italics.add(axis);
                } else if  (SketchUtils.isPrimitiveType(axis.getStyleId())) {
                    dash.add(axis);
                }
            }
        } else {
            int sizeK = family.size();
            // With getAllChildren, each listed object whose model or controller is a group is
            // repainted before its values are read.
            for (int i = 0; i < sizeK; i++) {
                SketchController handler = controller.getToolState().getControllerFor((StyledObject)family.get(i));
                if (((StyledObject)family.get(i)).isGroup() ||
                        handler.isGroup()) {
                    handler.repaint();
                }
            }
            // Mode 0 reads straight from the whole list. Mode 1 takes the first object for bold
            // when isBold and the rest for italics when isItalic. Other modes take the first two
            // objects for dash.
            if (model.getWidthValue() == 0) {
                bold = family;
            } else if (model.getWidthValue() == 1) {
                int node = 0;
                if (model.isBold()) {
                    bold.add((StyledObject) family.get(node++));
                }
                if (model.isItalic()) {
                    for (int i = node; i < family.size(); i++) {
                        italics.add((StyledObject) family.get(i));
                    }
                }
            } else {
                int node = 0;
                dash.add((StyledObject) family.get(node++));
                dash.add((StyledObject) family.get(node++));
            }
        }
        if (model.getWidthValue() == 0) {
            if (model.isBold()) {
                // Values of objects with style 458752 pass through SketchUtils.fromDocumentUnits,
                // and other objects are used as stored. Without the bold flag, x comes from
                // getHeightValue.
                if (((StyledObject) bold.get(0)).getStyleId() == 458752) {
                    addX = SketchUtils.fromDocumentUnits((float)((StyledObject) bold.get(0)).getLineWidth());
                } else {
                    addX = ((StyledObject) bold.get(0)).getLineWidth();
                }
            } else {
                addX = SketchUtils.fromDocumentUnits((float) model.getHeightValue());
            }
            if (model.isItalic()) {
                // With two bold objects the second supplies y, otherwise the first; without the
                // italic flag y comes from getCornerRadius. y is negated in every case.
                if (bold.size() == 2) {
                    if (((StyledObject) bold.get(1)).getStyleId() == 458752) {
                        addY = -SketchUtils.fromDocumentUnits((float)((StyledObject) bold.get(1)).getLineWidth());
                    } else {
                        addY = -((StyledObject) bold.get(1)).getLineWidth();
                    }
                } else {
                    if (((StyledObject) bold.get(0)).getStyleId() == 458752) {
                        addY = -SketchUtils.fromDocumentUnits((float)((StyledObject) bold.get(0)).getLineWidth());
                    } else {
                        addY = -((StyledObject) bold.get(0)).getLineWidth();
                    }
                }
            } else {
                addY = -SketchUtils.fromDocumentUnits((float) model.getCornerRadius());
            }
        } else if (model.getWidthValue() == 1) {
            double ellipseImaginary = 0, ellipseReal = 0;
            if (model.isBold()) {
                if (((StyledObject) bold.get(0)).getStyleId() == 458752) {
                    ellipseImaginary = SketchUtils.fromDocumentUnits((float)((StyledObject) bold.get(0)).getLineWidth());
                } else {
                    ellipseImaginary = ((StyledObject) bold.get(0)).getLineWidth();
                }
            } else {
                ellipseImaginary = SketchUtils.fromDocumentUnits((float) model.getHeightValue());
            }
            double theta = 0;
            if (model.isItalic()) {
                // Three italic objects give the angle at the second one via angleSpan; otherwise
                // the first italic's line width is used directly as the angle. Without the italic
                // flag getCornerRadius is the angle.
                if (italics.size() == 3) {
                    StyledObject arm = (StyledObject) italics.get(0);
                    double armX = arm.getOpacity();
                    double armY = arm.getRotation();
                    arm = (StyledObject) italics.get(1);
                    double armX2 = arm.getOpacity();
                    double armY2 = arm.getRotation();
                    arm = (StyledObject) italics.get(2);
                    theta = angleSpan(armX, armY, armX2, armY2, arm.getOpacity(), arm.getRotation());
                } else if (italics.size() > 0) {
                    if (((StyledObject) italics.get(0)).getStyleId() == 458752) {
                        theta = ((StyledObject) italics.get(0)).getLineWidth();
                    } else {
                        theta = ((StyledObject) italics.get(0)).getLineWidth();
                    }
                }
            } else {
                theta = model.getCornerRadius();
            }
            // The length becomes the vector (r·cos θ, −r·sin θ), so r = 10 with θ = π/2 gives
            // about (0, −10).
            ellipseReal = ellipseImaginary*Math.cos(theta);
            ellipseImaginary = -ellipseImaginary*Math.sin(theta);
            addX = ellipseReal;
            addY = ellipseImaginary;
        } else {
            // Other modes: two dash objects give the vector from the first to the second, rebuilt
            // from distance and directionAngle, which yields the difference of their coordinates.
            // With any other count the offset stays (0, 0).
            if (dash.size() == 2) {
                StyledObject arm = (StyledObject) dash.get(0);
                double armX = arm.getOpacity();
                double armY = arm.getRotation();
                arm = (StyledObject) dash.get(1);
                double armX2 = arm.getOpacity();
                double armY2 = arm.getRotation();
                double distance = distance(armX, armY, armX2, armY2);
                double slope_ = directionAngle(armX, armY, armX2, armY2);
                addX = distance*Math.cos(slope_);
                addY = -distance*Math.sin(slope_);
            }
        }
        GeometryPool.recycleList(axisBold);
        GeometryPool.recycleList(axisItal);
        GeometryPool.recycleList(axisDash);
        out[0] = addX;
        out[1] = addY;
        return out;
    }

    /**
     * Returns [horizontal, vertical, vertical2]. The vertical pair is the second child's stored
     * coordinates when the model is bold and that child has a primitive style. horizontal is then
     * an angle or a negated length, and it stays NaN when no such child is found.
     */
    public static double[] computeBoundaries(SketchController controller, double[] out) {
        if (out == null || out.length < 3) out = new double[3];
        StyledObject model = controller.getModel();
        double horizontal = Double.NaN, vertical = 0, vertical2 = 0;
        StyledObject br = null;
        List axis = model.getChildren();
        int size = axis.size();
        // The italic list is pooled only when the model is italic. When getAllChildren is present,
        // italic is re-pointed to that list, but only the pooled list is recycled.
        List pooled = model.isItalic() ? GeometryPool.obtainList() : null;
        List italic = pooled;
        List family = model.getAllChildren();
        boolean noHistory = family == null;
        for (int i = 0; i < size; i++) {
            StyledObject key = (StyledObject) axis.get(i);
            if (key.isGroup()) {
                controller.getToolState().getControllerFor(key).repaint();
            }
            // Only index 1 can become br. Children past index 1 go to italic when getAllChildren
            // is absent.
            if (model.isBold() && i == 1 && SketchUtils.isPrimitiveType(key.getStyleId())) {
                br = key;
            } else if (noHistory && model.isItalic() && i > 1) {
                italic.add(key);
            }
        }
        if (!noHistory) {
            int sizeK = family.size();
            for (int i = 0; i < sizeK; i++) {
                SketchController handler = controller.getToolState().getControllerFor((StyledObject)family.get(i));
                if (((StyledObject)family.get(i)).isGroup() ||
                        handler.isGroup()) {
                    handler.repaint();
                }
            }
            italic = family;
        }
        if (br != null) {
            if (model.isBold()) {
                vertical = br.getOpacity();
                vertical2 = br.getRotation();
            }
            if (model.isItalic()) {
                // Three italic objects give complementAngle of the two sides meeting at the second
                // one, a single one gives its negated line width, and without the italic flag the
                // negated corner radius is used.
                if (italic.size() == 3) {
                    StyledObject arm = (StyledObject) italic.get(0);
                    double armX = arm.getOpacity();
                    double armY = arm.getRotation();
                    arm = (StyledObject) italic.get(1);
                    double armX2 = arm.getOpacity();
                    double armY2 = arm.getRotation();
                    arm = (StyledObject) italic.get(2);
                    horizontal = complementAngle(armX, armY, armX2, armY2, arm.getOpacity(), arm.getRotation());
                } else if (italic.size() == 1) {
                    StyledObject arm = (StyledObject) italic.get(0);
                    if (arm.getStyleId() == 458752) {
                        horizontal = -arm.getLineWidth();
                    } else {
                        horizontal = -arm.getLineWidth();
                    }
                }
            } else {
                horizontal = -model.getCornerRadius();
            }
        }
        if (pooled != null) GeometryPool.recycleList(pooled);
        out[0] = horizontal;
        out[1] = vertical;
        out[2] = vertical2;
        return out;
    }

    /**
     * Returns [horizontal, vertical, vertical2]. The vertical pair is always the second child's
     * stored coordinates. horizontal is a signed length ratio, a line width, or the model's own
     * line width, chosen by the italic and underline flags and by whether getAllChildren is
     * present.
     */
    public static double[] computeGapParams(SketchController controller, double[] out) {
        if (out == null || out.length < 3) out = new double[3];
        StyledObject model = controller.getModel();
        double vertical, vertical2;
        List axis = model.getChildren();
        // The model must have at least two children, since the second is read unconditionally.
        StyledObject br = (StyledObject) axis.get(1);
        vertical = br.getOpacity();
        vertical2 = br.getRotation();
        double horizontal = 0;
        List family = model.getAllChildren();
        boolean noHistory = family == null;
        if (model.isItalic()) {
            if (!noHistory) {
                int sizeK = family.size();
                for (int i = 0; i < sizeK; i++) {
                    SketchController handler = controller.getToolState().getControllerFor((StyledObject)family.get(i));
                    if (((StyledObject)family.get(i)).isGroup() ||
                            handler.isGroup()) {
                        handler.repaint();
                    }
                }
                if (model.isUnderline()) {
                    int size = family.size();
                    // With three objects, the ratio is the first-to-third length over the
                    // first-to-second length. It is negated when the second and third lie on
                    // different sides of the first, compared by x and then by y for equal x. First
                    // (0,0), second (2,0), third (6,0) give 3; with the second at (−2,0) the
                    // result is −3.
                    if (size == 3) {
                        int index = 0;
                        StyledObject arm = (StyledObject) family.get(index++);
                        StyledObject mid = (StyledObject) family.get(index++);
                        StyledObject arm2 = (StyledObject) family.get(index++);

                        double armX = arm.getOpacity();
                        double armY = arm.getRotation();
                        double armIntendedX = arm2.getOpacity();
                        double armIntendedY = arm2.getRotation();
                        double overallLength = distance(armX, armY, armIntendedX, armIntendedY);
                        boolean above = false;
                        if (armIntendedX > armX) {
                            above = true;
                        } else if (armIntendedX < armX) {
                            above = false;
                        } else {
                            above = armIntendedY < armY ? false : true;
                        }
                        double midX = mid.getOpacity();
                        double midY = mid.getRotation();
                        double partialLength = distance(armX, armY, midX, midY);
                        boolean abovePart = false;
                        if (midX > armX) {
                            abovePart = true;
                        } else if (midX < armX) {
                            abovePart = false;
                        } else {
                            abovePart = midY < armY ? false : true;
                        }
                        horizontal = overallLength/partialLength;
                        if (above != abovePart) horizontal = -horizontal;
                    } else if (size == 2) {
                        int index = 0;
                        StyledObject arm = (StyledObject) family.get(index++);
                        StyledObject mid = (StyledObject) family.get(index++);
                        // Two objects fall back to lengthRatio, which gives −1 unless both have
                        // style 65536.
                        horizontal = lengthRatio(arm, mid);
                    }
                } else {
                    horizontal = ((StyledObject)family.get(0)).getLineWidth();
                }
            } else {
                if (model.isUnderline()) {
                    List axisBold = GeometryPool.obtainList();
                    List bold = axisBold;
                    // Without getAllChildren, the candidates are the children after the first, and
                    // the last three primitive ones are used. IN turns false once any of them is
                    // not primitive, and the ratio then comes from lengthRatio of children 2 and
                    // 3.
                    boolean IN = true;
                    int size = axis.size();
                    for (int i = 1; i < size; i++) {
                        StyledObject key = (StyledObject) axis.get(i);
                        if (SketchUtils.isPrimitiveType(key.getStyleId())) {
                            bold.add(key);
                        } else IN = false;
                    }
                    size = bold.size();
                    if (IN && size >= 3) {
                        StyledObject arm = (StyledObject) bold.get(size - 3);
                        StyledObject mid = (StyledObject) bold.get(size - 2);
                        StyledObject arm2 = (StyledObject) bold.get(size - 1);

                        double armX = arm.getOpacity();
                        double armY = arm.getRotation();
                        double armIntendedX = arm2.getOpacity();
                        double armIntendedY = arm2.getRotation();
                        double overallLength = distance(armX, armY, armIntendedX, armIntendedY);
                        boolean above = false;
                        if (armIntendedX > armX) {
                            above = true;
                        } else if (armIntendedX < armX) {
                            above = false;
                        } else {
                            above = armIntendedY < armY ? false : true;
                        }
                        double midX = mid.getOpacity();
                        double midY = mid.getRotation();
                        double partialLength = distance(armX, armY, midX, midY);
                        boolean abovePart = false;
                        if (midX > armX) {
                            abovePart = true;
                        } else if (midX < armX) {
                            abovePart = false;
                        } else {
                            abovePart = midY < armY ? false : true;
                        }
                        horizontal = overallLength/partialLength;
                        if (above != abovePart) horizontal = -horizontal;
                    } else {
                        horizontal = lengthRatio((StyledObject)axis.get(2),
                                ((StyledObject)axis.get(3)));
                    }
                    GeometryPool.recycleList(axisBold);
                } else {
                    horizontal = ((StyledObject)axis.get(2)).getLineWidth();
                }
            }
        } else {
            // A non-italic model uses its own line width.
            horizontal = model.getLineWidth();
        }
        out[0] = horizontal;
        out[1] = vertical;
        out[2] = vertical2;
        return out;
    }

    /**
     * Chooses tick spacing for an axis whose unit is scale pixels. For scales of at least
     * GRID_UNIT it steps to finer spacings until step/divisor ≤ GRID_UNIT; for smaller scales it
     * steps to coarser ones until half a major step reaches GRID_UNIT. out receives [largeStep,
     * smallStep, step in pixels, small step in pixels, exponent]. scale must be positive, since
     * with 0 the small-scale exit never holds.
     */
    public static double[] niceScale(double scale, boolean horizontal, boolean willFlip, double[] out) {
        if (out == null || out.length < 6) out = new double[6];
        if (willFlip) {
            return niceScale(scale, horizontal, out);
        }
        double y = MathConstants.GRID_UNIT;
        int stepIndex = 0;
        double step = MANTISSA_STEPS[stepIndex]*scale;
        int exponent = 0, change = scale < y ? 1 : -1;
        int i = divisorFor(stepIndex);
        double stepY = step/i;
        if (scale >= y) {
            // Each round moves to the next mantissa, and past the last one the power of ten drops.
            // With scale = 3·GRID_UNIT: 15G/5 = 3G, then 6G/4 = 1.5G, then 3G/10 = 0.3G stops the
            // loop, giving largeStep 1, smallStep 0.1 and exponent 0.
            while (stepY > y) {
                if (++stepIndex >= 3) {
                    exponent += change;
                }
                stepIndex = stepIndex % 3;
                step = MANTISSA_STEPS[stepIndex]*Math.pow(10, exponent)*scale;
                i = divisorFor(stepIndex);
                stepY = step/i;
            }
            // A horizontal axis takes one more step toward finer spacing. step and largeStep
            // follow that step, while i and stepY keep the loop's values.
            if(horizontal) {
                if (++stepIndex >= 3) {
                    exponent += change;
                }
                stepIndex = stepIndex % 3;
                step = MANTISSA_STEPS[stepIndex]*Math.pow(10, exponent)*scale;
            }
        } else {
            // Small scales step backwards through the mantissas, and a wrap past the first one
            // raises the power of ten, giving 5, 1×10, 2×10, 5×10, 1×100 times the scale.
            while(step/2 < y) {
                if (--stepIndex < 0) {
                    stepIndex = 2;
                    exponent += change;
                }
                step = MANTISSA_STEPS[stepIndex]*Math.pow(10, exponent)*scale;
                i = divisorFor(stepIndex);
                stepY = step/i;
            }
            if (horizontal) {
                if (++stepIndex >= 3) {
                    stepIndex = 0;
                    exponent -= change;
                }
                step = MANTISSA_STEPS[stepIndex]*Math.pow(10, exponent)*scale;
            }
        }
        double largeStep = MANTISSA_STEPS[stepIndex]*Math.pow(10, exponent);
        double smallStep = largeStep/i;
        out[0] = largeStep;
        out[1] = smallStep;
        out[2] = step;
        out[3] = stepY;
        out[4] = exponent;
        return out;
    }

    /**
     * Alternative table for willFlip axes. While flip is false the large step is 1/2, 1/4, 1/12 of
     * a power of ten; once flip is true it is 2, 4, 12 times one. The stopping tests multiply the
     * pixel steps by π, and out[5] reports the final flip flag.
     */
    private static double[] niceScale(double scale, boolean horizontal, double[] out) {
        if (out == null || out.length < 6) out = new double[6];

        double y = MathConstants.GRID_UNIT;
        int stepIndex = 0;
        double largeStep = 1.0/ALT_MANTISSA_STEPS[stepIndex];
        double step = largeStep*scale;
        boolean flip = false;
        int exponent = 0, change = scale < y ? 1 : -1;
        int i = altDivisorFor(stepIndex);
        double stepY = step/i;
        if (scale >= y) {
            // For large scales flip only ever resets to false, so the steps stay fractions, with
            // the power of ten falling at each wrap.
            while (stepY*Math.PI > y) {
                if (++stepIndex >= 3) {
                    if (flip) {
                        flip = false;
                        exponent = 0;
                    } else {
                        exponent += change;
                    }
                }
                stepIndex = stepIndex % 3;
                if (flip) {
                    largeStep = ALT_MANTISSA_STEPS[stepIndex]*Math.pow(10, exponent);
                } else {
                    largeStep = 1.0/ALT_MANTISSA_STEPS[stepIndex]*Math.pow(10, exponent);
                }
                step = largeStep*scale;
                i = altDivisorFor(stepIndex);
                stepY = step/i;
            }
            if(horizontal) {
                if (++stepIndex >= 3) {
                    if (flip) {
                        flip = false;
                        exponent = 0;
                    } else {
                        exponent += change;
                    }
                }
                int index = stepIndex % 3;
                if (flip) {
                    largeStep = ALT_MANTISSA_STEPS[index]*Math.pow(10, exponent);
                } else {
                    largeStep = 1.0/ALT_MANTISSA_STEPS[index]*Math.pow(10, exponent);
                }
                step = largeStep*scale;
            }
        } else {
            // For small scales the index runs through the fractions first. At the first wrap flip
            // turns on with the exponent reset to 0, and each later wrap raises the power of ten.
            while(step/2*Math.PI < y) {
                if (++stepIndex >= 3) {
                    if (!flip) {
                        flip = true;
                        exponent = 0;
                    } else {
                        exponent += change;
                    }
                }
                stepIndex = stepIndex % 3;
                if (flip) {
                    largeStep = ALT_MANTISSA_STEPS[stepIndex]*Math.pow(10, exponent);
                } else {
                    largeStep = 1.0/ALT_MANTISSA_STEPS[stepIndex]*Math.pow(10, exponent);
                }
                step = largeStep*scale;
                i = altDivisorFor(stepIndex);
                stepY = step/i;
            }
            if (horizontal) {
                if (++stepIndex >= 3) {
                    if (!flip) {
                        flip = true;
                        exponent = 0;
                    } else {
                        exponent += change;
                    }
                }
                int index = stepIndex % 3;
                if (flip) {
                    largeStep = ALT_MANTISSA_STEPS[index]*Math.pow(10, exponent);
                } else {
                    largeStep = 1.0/ALT_MANTISSA_STEPS[index]*Math.pow(10, exponent);
                }
                step = largeStep*scale;
            }
        }
        double smallStep = largeStep/i;
        out[0] = largeStep;
        out[1] = smallStep;
        out[2] = step;
        out[3] = stepY;
        out[4] = exponent;
        out[5] = flip ? 1 : 0;
        return out;
    }

    /**
     * Small ticks per large tick for each MANTISSA_STEPS index: 5 for 5, 4 for 2 and 10 for 1, so
     * a small step is 1, 0.5 or 0.1 times the power of ten.
     */
    private static int divisorFor(int j) {
        switch (j) {
            case 0:
                return 5;
            case 1:
                return 4;
            default:
                return 10;
        }
    }

    /**
     * Divisors for each ALT_MANTISSA_STEPS index; in the fraction form a large step of 1/2 with
     * divisor 4 gives small steps of 1/8.
     */
    private static int altDivisorFor(int j) {
        switch (j) {
            case 0:
                return 4;
            case 1:
                return 8;
            default:
                return 3;
        }
    }

    /**
     * Snaps (x0,y0) to the tick grid of the document's current model when that model is not
     * visible. Style 524292 uses a polar grid of tick distances and 15° directions around the axis
     * origin; other models use the nearest corner of the rectangular grid of their two axes.
     * Unless force is set, a snap more than 19 units away is dropped and the input point returned,
     * as in every case where no snap applies.
     */
    public static float[] snapPoint(float x0, float y0, emo.sketchapp.editor.SketchController psv, boolean force, float[] out) {
        if (out == null || out.length < 2) out = new float[2];
        StyledObject model = psv.getDocument().getCurrentModel();
        if (model != null && !model.isVisible()) {
            if (model.getStyleId() == 524292) {
                StyledObject mlx = (StyledObject) model.getChildren().get(0);
                StyledObject axis = (StyledObject) mlx.getChildren().get(0);
                StyledObject tic = (StyledObject) mlx.getChildren().get(1);
                double ticSpace = SketchUtils.isUnitPointType(tic.getStyleId()) ? tic.getRadius()
                        : tic.getLineWidth();
                boolean formula = mlx.isResizable();
                double[] values = GeometryPool.obtainDoubles6();
                // niceScale is used only for its small step in pixels (index 3), and the pooled
                // six-element array is given back right after.
                double ticSpace2 = niceScale(ticSpace, false, mlx.isResizable(), values)[3];
                GeometryPool.recycleDoubles6(values);
                if (ticSpace2 > 0.01) {
                    // For formula axes the tick space becomes FormulaUtil.nextPiMultipleAtLeast of
                    // that small step. Otherwise ticSpace keeps the raw unit length, and ticSpace2
                    // only decides whether snapping happens.
                    if (formula) {
                        ticSpace = FormulaUtil.nextPiMultipleAtLeast(ticSpace2);
                    }
                    float originX = axis.getOpacity();
                    float originY = axis.getRotation();
                    float angleDeg = (float) toDegrees((float) angleOf(originX, originY, x0, y0));
                    float PA = (float) distance(originX, originY, x0, y0);
                    // tick counts the whole tick spaces in the distance, and the radius snaps to
                    // that multiple or the next one, splitting at half a space. With space 40, a
                    // distance of 95 gives tick 2 and 95 ≤ 100, so the radius is 80; a distance of
                    // 105 gives 120.
                    int tick = (int) (PA / ticSpace);
                    double bigTickUp = tick * ticSpace;
                    double bigTickDown = (tick + 1) * ticSpace;
                    // snap the direction to multiples of 15 degrees
                    int angle = (int) angleDeg / 15;
                    int small = angle * 15;
                    int big = (angle + 1) * 15;
                    double smallRad;
                    // Rounds to the nearer multiple of 15: 53° is more than 7 past 45 and snaps to
                    // 60, while 52° snaps to 45.
                    if (angleDeg > small + 7) smallRad = Math.toRadians(big);
                    else smallRad = Math.toRadians(small);
                    float snapX, snapY;
                    if (PA <= bigTickUp + ticSpace / 2.0) {
                        snapX = (float) (originX + Math.cos(smallRad) * bigTickUp);
                        snapY = (float) (originY + Math.sin(smallRad) * bigTickUp);
                    } else {
                        snapX = (float) (originX + Math.cos(smallRad) * bigTickDown);
                        snapY = (float) (originY + Math.sin(smallRad) * bigTickDown);
                    }
                    if (!force && distance(snapX, snapY, x0, y0) > 19.) {
                        snapX = x0;
                        snapY = y0;
                    }
                    out[0] = snapX;
                    out[1] = snapY;
                    return out;
                }
            } else {
                List ch = model.getChildren();
                StyledObject xAxis = (StyledObject) ch.get(0);
                StyledObject axis = (StyledObject) xAxis.getChildren().get(0);
                StyledObject tic = (StyledObject) xAxis.getChildren().get(1);
                double ticSpace = SketchUtils.isUnitPointType(tic.getStyleId()) ? tic.getRadius()
                        : tic.getLineWidth();
                double[] values = GeometryPool.obtainDoubles6();
                boolean formula = xAxis.isResizable();
                double ticSpace2 = niceScale(ticSpace, false, xAxis.isResizable(), values)[3];
                StyledObject yAxis = (StyledObject) ch.get(1);
                // The y axis's unit is read as the radius of its second child, without the
                // unit-point test used for the x axis.
                double yTicSpace = ((StyledObject)yAxis.getChildren().get(1)).getRadius();
                boolean formulaR = yAxis.isResizable();
                double ticSpaceR = niceScale(yTicSpace, false, yAxis.isResizable(), values)[3];
                GeometryPool.recycleDoubles6(values);
                if (ticSpace2 > 0.01 && ticSpaceR > 0.01) {
                    // Grid steps are FormulaUtil.nextMultipleAtLeast of the pixel small steps,
                    // replaced by the π-multiple variant on formula axes.
                    double stepX = FormulaUtil.nextMultipleAtLeast(ticSpace2);
                    double stepY = FormulaUtil.nextMultipleAtLeast(ticSpaceR);
                    if (formula) {
                        stepX = FormulaUtil.nextPiMultipleAtLeast(ticSpace2);
                    }
                    if (formulaR) {
                        stepY = FormulaUtil.nextPiMultipleAtLeast(ticSpaceR);
                    }
                    float originX = axis.getOpacity();
                    float originY = axis.getRotation();
                    float dx = x0 - originX;
                    float dy = y0 - originY;
                    // tickX and tickY count whole steps from the origin toward the point. sX/sY is
                    // the grid line at that count and bX/bY the next one out, swapped for negative
                    // directions so that s is always the smaller coordinate. bigTickX/bigTickY is
                    // the midpoint between them.
                    int tickX = (int) Math.abs(dx / stepX);
                    int tickY = (int) Math.abs(dy / stepY);
                    int signX = dx < 0 ? -1 : 1;
                    int signY = dy < 0 ? -1 : 1;
                    float bigTickX = (float) (originX + signX * stepX * tickX + signX * stepX / 2.);
                    float bigTickY = (float) (originY + signY * stepY * tickY + signY * stepY / 2.);
                    float sX = (float) (originX + signX * stepX * tickX);
                    float sY = (float) (originY + signY * stepY * tickY);
                    tickX++;
                    float bX = (float) (originX + signX * stepX * tickX);
                    tickY++;
                    float bY = (float) (originY + signY * stepY * tickY);
                    if (signX == -1) {
                        float swap = sX;
                        sX = bX;
                        bX = swap;
                    }
                    if (signY == -1) {
                        float swap = sY;
                        sY = bY;
                        bY = swap;
                    }
                    float snapX, snapY;
                    // Each axis snaps to the nearer of its two grid lines. With origin 0, step 10
                    // and x0 = 27: s = 20, b = 30 and the midpoint is 25, so x snaps to 30. For x0
                    // = −27 the swapped lines are −30 and −20 with midpoint −25, so x snaps to
                    // −30.
                    if (x0 >= bigTickX) {
                        if (y0 >= bigTickY) {
                            snapY = bY;
                        } else {
                            snapY = sY;
                        }
                        snapX = bX;
                    } else {
                        if (y0 >= bigTickY) {
                            snapY = bY;
                        } else {
                            snapY = sY;
                        }
                        snapX = sX;
                    }
                    if (!force && distance(snapX, snapY, x0, y0) > 19.) {
                        snapX = x0;
                        snapY = y0;
                    }
                    out[0] = snapX;
                    out[1] = snapY;
                    return out;
                }
            }
            out[0] = x0;
            out[1] = y0;
            return out;
        }
        out[0] = x0;
        out[1] = y0;
        return out;
    }

    /**
     * Classifies a snap between two selected objects near the mouse. An anchor and a conic give 10
     * or 9 when the mouse is within 5 units of one of their two crossings. Two conics give 14 or
     * 15 at one of their circle crossings, and two anchors give 3 at their line crossing. Every
     * other case gives −1, including a list without exactly two objects and a missing or disabled
     * controller.
     */
    public static int findSnapKind(emo.sketchapp.editor.SketchController sketch, List s, Point2D mouseLoc) {
        if (s.size() != 2) return -1;
        StyledObject s0 = (StyledObject) s.get(0);
        StyledObject s1 = (StyledObject) s.get(1);
        int s0Style = s0.getStyleId();
        int s1Style = s1.getStyleId();
        // The mouse is converted with FormulaUtil.inverseScalePoint using the editor's scales and
        // origin before any distance test.
        Point2D mouse = FormulaUtil.inverseScalePoint(mouseLoc.getX(), mouseLoc.getY(),
                sketch.getEditor().getScaleX(), sketch.getEditor().getScaleY(), sketch.getEditor().getOrigin());
        if (SketchUtils.isConicKind(s0Style) && SketchUtils.isAnchorKind(s1Style)
                || (SketchUtils.isConicKind(s1Style) && SketchUtils.isAnchorKind(s0Style))) {
            StyledObject conic, anchor;
            if (SketchUtils.isConicKind(s0Style)) {
                conic = s0;
                anchor = s1;
            } else {
                conic = s1;
                anchor = s0;
            }
            SketchController anchorController = sketch.wrapNode(anchor);
            if (anchorController == null) return -1;
            if (anchor.isGroup() || anchorController.isGroup()) anchorController.repaint();
            if (!anchorController.isEnabled()) return -1;
            PointState ya = anchorController.getRenderer();
            double angleDegrees = toDegrees(ya.getAngle());
            double rot;
            // The anchor's angle becomes a slope, and angles of exactly 90 or 270 degrees use 1e6,
            // the value the line-circle helpers treat as vertical.
            if (angleDegrees != 90 && angleDegrees != 270) rot = Math.tan(ya.getAngle());
            else rot = 1e6;
            SketchController conicController = sketch.wrapNode(conic);
            if(conicController == null) return -1;
            if(conic.isGroup() || conicController.isGroup()) conicController.repaint();
            if(!conicController.isEnabled()) return -1;
            PointState ya2 = conicController.getRenderer();
            Point2D p = ya2.getCenter();
            double cir = ya2.getRadius();
            Point2D st = ya.getStart();
            Point2D end = ya.getEnd();
            // The Pick and PickOpposite helpers give the line's two crossings with the circle; if
            // either is null the line misses and the result is −1.
            Point2D crossing = lineCircleIntersectPick(p.getX(), p.getY(), cir, st.getX(), st.getY(),
                    end.getX(), end.getY(), rot, null);
            if (crossing == null) return -1;
            Point2D otherCrossing = lineCircleIntersectPickOpposite(p.getX(), p.getY(), cir, st.getX(), st.getY(),
                    end.getX(), end.getY(), rot, null);
            if (otherCrossing == null) return -1;
            List cP = conic.getChildren();
            List sCP = conic.getSelectedChildren();
            List aP = anchor.getChildren();
            StyledObject answer = null;
            // find a point shared by the line and the conic
            if (aP != null && cP != null) {
                int size_S = aP.size();
                for (int i = 0; i < size_S; i++) {
                    StyledObject instance = (StyledObject) aP.get(i);
                    int size_S_2 = cP.size();
                    for (int j = 0; j < size_S_2; j++) {
                        if (instance == (StyledObject) cP.get(j)) {
                            answer = instance;
                            i = size_S;
                            break;
                        }
                    }
                }
            }
            if (answer == null && aP != null && sCP != null) {
                int size_S = aP.size();
                for (int i = 0; i < size_S; i++) {
                    StyledObject instance = (StyledObject) aP.get(i);
                    int size_S_2 = sCP.size();
                    for (int j = 0; j < size_S_2; j++) {
                        if (instance == (StyledObject) sCP.get(j)) {
                            answer = instance;
                            i = size_S;
                            break;
                        }
                    }
                }
            }
            boolean avoidRepeat = false;
            if (answer != null) {
                avoidRepeat = mouse.distance(answer.getOpacity(), answer.getRotation()) <= 5.0;
            }
            // otherCrossing is tested first, so when the mouse is near both crossings the result
            // is 10. isSnappable also requires the crossing to lie on the drawn part of the
            // anchor.
            if (isSnappable(anchorController, otherCrossing.getX(), otherCrossing.getY())
                    && mouse.distance(otherCrossing) <= 5.0 && !avoidRepeat) {
                return 10;
            }
            if (isSnappable(anchorController, crossing.getX(), crossing.getY())
                    && mouse.distance(crossing) <= 5.0 && !avoidRepeat) {
                return 9;
            }
        } else if (SketchUtils.isConicKind(s0Style) && SketchUtils.isConicKind(s1Style)) {
            SketchController controller0 = sketch.wrapNode(s0);
            SketchController controller1 = sketch.wrapNode(s1);
            if (controller0 == null || controller1 == null) return -1;
            // A circle paired with a tangent kind gives −1 when they are already linked. For
            // 720896 that means the circle is among s1's children; for 720897 it means three
            // matches of s1's children within the circle's children and selected children.
            if ((SketchUtils.isOriginKind(s0.getStyleId()) && SketchUtils.isTangentKind(s1.getStyleId()))
                    || (SketchUtils.isOriginKind(s1.getStyleId()) && SketchUtils.isTangentKind(s0.getStyleId()))) {
                StyledObject circle, tangent;
                if (SketchUtils.isOriginKind(s0.getStyleId()) && SketchUtils.isTangentKind(s1.getStyleId())) {
                    circle = s0;
                    tangent = s1;
                } else {
                    circle = s1;
                    tangent = s0;
                }
                List cP2 = s1.getChildren();
                if (cP2 != null) {
                    if (tangent.getStyleId() == 720896) {
                        int size_S = cP2.size();
                        for (int i = 0; i < size_S; i++) {
                            StyledObject child = (StyledObject) cP2.get(i);
                            if (child != null && child == circle) return -1;
                        }
                    } else if (tangent.getStyleId() == 720897) {
                        int shared = 0;
                        List cP1 = circle.getChildren();
                        if (cP1 != null) {
                            int size_S = cP2.size();
                            for (int i = 0; i < size_S; i++) {
                                StyledObject child = (StyledObject)cP2.get(i);
                                if (child != null && cP1 != null && cP1.contains(child)) ++shared;
                            }
                        }
                        List sel = circle.getSelectedChildren();
                        if (sel != null) {
                            int size_S = cP2.size();
                            for (int i = 0; i < size_S; i++) {
                                StyledObject child = (StyledObject)cP2.get(i);
                                if (child != null && cP1 != null && sel.contains(child)) ++shared;
                            }
                        }
                        if (shared == 3) return -1;
                    }
                }
            }
            if (s0.isGroup()) controller0.repaint();
            if (s1.isGroup()) controller1.repaint();
            PointState ya = controller0.getRenderer();
            PointState ya2 = controller1.getRenderer();
            double cir = ya.getRadius();
            double cir2 = ya2.getRadius();
            Point2D c1 = ya.getCenter();
            Point2D c2 = ya2.getCenter();
            // Both circle crossings are computed, and each counts only when controller0.intersects
            // accepts it and the mouse is within 5 units, giving 14 for the first and 15 for the
            // second.
            Point2D crossing = circleCircleUpper(c1.getX(), c1.getY(),
                    cir, c2.getX(), c2.getY(),
                    cir2, null);
            Point2D  otherCrossing = circleCircleLower(c1.getX(), c1.getY(),
                    cir, c2.getX(), c2.getY(),
                    cir2, null);
            if (crossing != null && controller0.intersects(crossing.getX(), crossing.getY()) &&
                    mouse.distance(crossing) <= 5.0) return 14;
            if (otherCrossing != null && controller0.intersects(otherCrossing.getX(), otherCrossing.getY()) &&
                    mouse.distance(otherCrossing) <= 5.0) return 15;
        } else if (SketchUtils.isAnchorKind(s0Style) && SketchUtils.isAnchorKind(s1Style)) {
            SketchController controller0 = sketch.wrapNode(s0);
            if (controller0 == null) return -1;
            if (s0.isGroup() || controller0.isGroup()) controller0.repaint();
            if (!controller0.isEnabled()) return -1;
            SketchController controller1 = sketch.wrapNode(s1);
            if(controller1 == null) return -1;
            if(s1.isGroup() || controller1.isGroup()) controller1.repaint();
            if(!controller1.isEnabled()) return -1;
            // Both shapes need path coordinates before their lines are intersected; otherwise the
            // result is −1.
            if (((PathBuilder) controller0.getShape()).getCoordCount() > 0
                    && ((PathBuilder) controller1.getShape()).getCoordCount() > 0) {
                PointState ya = controller0.getRenderer();
                PointState ya2 = controller1.getRenderer();
                Point2D p1 = ya.getStart();
                Point2D p2 = ya2.getStart();
                double slope1 = ya.getAngle();
                double slope2 = ya2.getAngle();
                // Each line is its renderer's start with the tangent of its angle as slope. Slopes
                // that are equal or within 1e-8 give −1, as does a crossing that lies off the
                // drawn part of either line.
                double m1 = Math.tan(slope1);
                double m2 = Math.tan(slope2);
                if(m1 != m2 && !(Math.abs(m1 - m2) <= 1e-8)) {
                    Point2D crossing = intersectLines(p1.getX(), p1.getY(), m1, p2.getX(), p2.getY(), m2, null);
                    if(crossing == null) return -1;
                    if(isSnappable(controller0, crossing.getX(), crossing.getY())
                            && isSnappable(controller1, crossing.getX(), crossing.getY())) return 3;
                    return -1;
                }
                return -1;
            }
            return -1;
        }
        return -1;
    }
}
