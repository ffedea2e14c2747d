/*
 * Trims an open path so arrowheads fit at its ends, and builds arrowhead shapes placed and turned
 * to match those ends. computeEndpoints or computeEndpointsBetween first store the first and last
 * points of a shape, plus a direction angle for each end, in instance fields; buildArrow and
 * buildArrowHead read those fields, so they must follow one of those calls on the same instance.
 * cutPath does not use that state: it removes the part of each end lying within a circle whose
 * radius is the space that end's arrow takes, finding the crossing exactly on lines and on
 * flattened chords of curves, and joins the trimmed first piece, the untouched middle segments and
 * the trimmed last piece into a new path. The shared instance from getInstance carries the stored
 * endpoints from one caller to the next.
 */
package emo.graphics.arrow;

import emo.graphics.shapes.ArcGeometry;
import emo.graphics.style.ArrowStyle;
import emo.graphics.arrow.ArrowMath;

import java.awt.Shape;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import java.util.Vector;

/**
 * 根据路径path和箭头属性，获得新的修剪后的路径path及箭头的顶点坐标和角度
 */
public class ArrowPathCutter {
    /**
     * Holds one segment read from a PathIterator so cutPath can walk the path by index and return
     * to a segment after the iterator has moved on.
     */
    static class PathSegment {
        /**
         * Up to three x,y pairs; how many are meaningful depends on type: one pair for MOVETO and
         * LINETO, two for QUADTO, three for CUBICTO.
         */
        float[] coords = new float[6];
        int type = PathIterator.SEG_CLOSE;

        public PathSegment(float[] coords, int type) {
            // Copies all six values instead of keeping the array, because cutPath passes the
            // single buffer that currentSegment overwrites on every step; the argument must have
            // at least six elements.
            for (int i = 0; i < this.coords.length; i++)
                this.coords[i] = coords[i];
            this.type = type;
        }
    }

    /**
     * Flatness passed to getPathIterator when curves are flattened, the greatest distance the
     * chords may stray from the curve; a smaller value gives more chords and cut points closer to
     * the true curve.
     */
    private static final float EPSILON = 0.001f;

    /**
     * Path start point, written by setPoint and read by setAngle and buildArrowHead; endX and endY
     * play the same role for the path end.
     */
    private float startX;
    private float startY;
    /**
     * Direction at the start in degrees, derived in setAngle from the start point and a
     * neighbouring reference point; endAngle is the same for the end.
     */
    private float startAngle;
    private float endX;
    private float endY;
    private float endAngle;

    double[] scratch = new double[1];

    /**
     * Created on the first getInstance call and returned to every later caller, so the endpoint
     * and angle fields left by one computeEndpoints call are what the next buildArrow call on it
     * sees.
     */
    static ArrowPathCutter instance;

    public static ArrowPathCutter getInstance() {
        if (instance == null)
            instance = new ArrowPathCutter();
        return instance;
    }

    /**
     * 获得起止两端的箭头形状
     * 
     * @param st,箭头属性
     * @param dw,线的宽度
     * @param ret,用于存放结果的路径，为null时新建
     * @return,箭头形状
     */
    public GeneralPath buildArrow(ArrowStyle st, float dw, GeneralPath ret) {
        // A passed path is cleared and filled in place, so the returned object is ret itself when
        // one was given.
        if (ret == null)
            ret = new GeneralPath();
        else
            ret.reset();

        // The end arrow is placed from endX, endY and endAngle; a null head is left out, and
        // connect false keeps it a separate subpath instead of joining it to what came before.
        GeneralPath gpHead = this.buildArrowHead(st.getEndArrowType(), st.getEndArrowSize(), dw, false);
        if (gpHead != null)
            ret.append(gpHead, false);

        // Start arrow from the start fields, appended the same way after the end arrow.
        GeneralPath gpTail = this.buildArrowHead(st.getStartArrowType(), st.getStartArrowSize(), dw, true);
        if (gpTail != null)
            ret.append(gpTail, false);
        return ret;
    }

    /**
     * 取shape的起止点，并按shape2的起止点计算起止角度
     * 
     * @param shape
     * @param shape2
     */
    public void computeEndpointsBetween(Shape shape, Shape shape2) {
        // Without a reference shape both points and angles come from shape itself.
        if (shape2 == null) {
            computeEndpoints(shape);
            return;
        }

        // 获得shape的起止位置
        PathIterator pi = shape.getPathIterator(null);
        // shape supplies only the two points; the angles use the first point of shape2 as the
        // reference for the start and the final point of shape2's last segment as the reference
        // for the end.
        PathIterator pi2 = shape2.getPathIterator(null);
        float[] tmp = new float[6];
        int type = -1;

        // An empty shape leaves the point fields with their earlier values.
        if (!pi.isDone()) {
            // 获得起点坐标
            type = pi.currentSegment(tmp);
            setPoint(tmp[0], tmp[1], true);

            // Only the last segment matters for the end point, so this loop just runs tmp and type
            // forward to it.
            pi.next();
            while (!pi.isDone()) {
                type = pi.currentSegment(tmp);
                pi.next();
            }
            // A shape whose last segment is SEG_CLOSE, or that has only a MOVETO, falls to default
            // and leaves endX and endY unchanged.
            switch (type) {
            case PathIterator.SEG_LINETO:
                setPoint(tmp[0], tmp[1], false);
                break;
            case PathIterator.SEG_QUADTO:
                setPoint(tmp[2], tmp[3], false);
                break;
            case PathIterator.SEG_CUBICTO:
                setPoint(tmp[4], tmp[5], false);
                break;
            default:
                break;
            }
        }

        // 获得角度
        if (!pi2.isDone()) {
            // 获得起点角度
            type = pi2.currentSegment(tmp);
            // setAngle measures from startX and startY, which were set above from shape when it
            // was not empty.
            setAngle(tmp[0], tmp[1], true);

            pi2.next();
            while (!pi2.isDone()) {
                type = pi2.currentSegment(tmp);
                pi2.next();
            }
            // Same dispatch as for the end point, taking the final x,y of the last segment of
            // shape2 as the end reference.
            switch (type) {
            case PathIterator.SEG_LINETO:
                setAngle(tmp[0], tmp[1], false);
                break;
            case PathIterator.SEG_QUADTO:
                setAngle(tmp[2], tmp[3], false);
                break;
            case PathIterator.SEG_CUBICTO:
                setAngle(tmp[4], tmp[5], false);
                break;
            default:
                break;
            }
        }

    }

    /**
     * 获得shape的起止点及起止角度
     * 
     * @param shape
     */
    public void computeEndpoints(Shape shape) {
        // 获得shape的起止角度
        PathIterator pi = shape.getPathIterator(null);
        float[] tmp = new float[6];
        int type = -1;

        if (!pi.isDone()) {
            // 获得起点坐标
            int segType = pi.currentSegment(tmp);
            type = segType;
            // The start point is the first coordinate pair of the first segment, normally its
            // MOVETO.
            setPoint(tmp[0], tmp[1], true);
            pi.next();

            // 获得下一个点坐标
            Point2D startPoint = new Point2D.Float(tmp[0], tmp[1]);
            Point2D lastPoint = new Point2D.Float(tmp[0], tmp[1]);
            // With a single segment nothing more is read, tmp still holds the start point, and the
            // start angle is computed from the start point to itself.
            if (!pi.isDone()) {
                segType = pi.currentSegment(tmp);
                type = segType;
                pi.next();
            }
            // The reference is the first pair of the second segment: the far end for a line, the
            // first control point for a quad or cubic, which lies along the curve's tangent at its
            // start.
            setAngle(tmp[0], tmp[1], true);

            // After this loop startPoint holds the end of the second-to-last segment, where the
            // last segment begins. Example: MOVETO (0,0), LINETO (5,0), LINETO (5,5) leaves
            // startPoint at (5,0), tmp at (5,5) and type LINETO.
            while (!pi.isDone()) {
                lastPoint.setLocation(startPoint);
                // 记录读入下一段之前那一段的终点
                switch (segType) {
                case PathIterator.SEG_LINETO:
                    startPoint.setLocation(tmp[0], tmp[1]);
                    break;
                case PathIterator.SEG_QUADTO:
                    startPoint.setLocation(tmp[2], tmp[3]);
                    break;
                case PathIterator.SEG_CUBICTO:
                    startPoint.setLocation(tmp[4], tmp[5]);
                    break;
                default:
                    break;
                }
                // path类型
                segType = pi.currentSegment(tmp);
                type = segType;
                pi.next();
            }

            // End reference: for a line the point where it begins, for a quad its control point,
            // for a cubic its second control point, each lying along the direction at the end;
            // SEG_CLOSE leaves the end point and angle unchanged.
            switch (type) {
            case PathIterator.SEG_LINETO:
                setPoint(tmp[0], tmp[1], false);
                // In every case setPoint runs before setAngle because setAngle measures from endX
                // and endY.
                setAngle(startPoint.getX(), startPoint.getY(), false);
                break;
            case PathIterator.SEG_QUADTO:
                setPoint(tmp[2], tmp[3], false);
                setAngle(tmp[0], tmp[1], false);
                break;
            case PathIterator.SEG_CUBICTO:
                setPoint(tmp[4], tmp[5], false);
                setAngle(tmp[2], tmp[3], false);
                break;
            default:
                break;
            }
        }
    }

    /**
     * 按起止两端箭头占用的距离修剪原始路径
     * 
     * @param st,箭头属性
     * @param dw,线的宽度
     * @param path,原始路径
     * @return,修剪后的新路径，path为null时返回null
     */
    public Shape cutPath(ArrowStyle st, float dw, GeneralPath path) {
        // Otherwise the result is a new GeneralPath and path is only read.
        if (path == null)
            return null;

        GeneralPath retPath = new GeneralPath();

        // 路径起点一端箭头占用的距离
        double endKeepLen = computeArrowSize(st.getStartArrowType(), st.getStartArrowSize(), dw);
        // 路径终点一端箭头占用的距离
        double startKeepLen = computeArrowSize(st.getEndArrowType(), st.getEndArrowSize(), dw);

        // 起点一端是否无需修剪，找到修剪点后也置为true
        boolean noCutEnd = (st.getStartArrowType() <= 0);
        // 终点一端是否无需修剪
        boolean noCutStart = (st.getEndArrowType() <= 0);

        // 计算终点位置
        PathIterator pi = path.getPathIterator(null);
        // Buffer refilled by each currentSegment call; PathSegment copies it so stored segments
        // stay distinct.
        float[] tmp = new float[6];
        int type = PathIterator.SEG_MOVETO;
        // Every segment of path in order; cutBeginIndex and cutEndIndex below are positions in
        // this list.
        Vector path2 = new Vector();

        // 获得path的点信息
        while (!pi.isDone()) {
            // path类型
            type = pi.currentSegment(tmp);
            path2.add(new PathSegment(tmp, type));
            pi.next();
        }
        // endPos is the path's final point and the centre of the end-arrow circle, whose radius is
        // startKeepLen.
        Point2D endPos = null;
        switch (type) {
        case PathIterator.SEG_MOVETO:
            endPos = new Point2D.Float(tmp[0], tmp[1]);
            break;
        case PathIterator.SEG_LINETO:
            endPos = new Point2D.Float(tmp[0], tmp[1]);
            break;
        case PathIterator.SEG_QUADTO:
            endPos = new Point2D.Float(tmp[2], tmp[3]);
            break;
        case PathIterator.SEG_CUBICTO:
            endPos = new Point2D.Float(tmp[4], tmp[5]);
            break;
        case PathIterator.SEG_CLOSE:
            // A path whose last segment is SEG_CLOSE has no free end and is rejected with
            // IllegalArgumentException.
            throw new IllegalArgumentException("Shape is closed." + "Can't be cutted.");
        default:
            throw new IllegalArgumentException("End arrow type error: " + type);
        }

        Point2D startPos = null;
        pi = path.getPathIterator(null);
        // startPos:当前位置，tmp3:路径起点
        startPos = new Point2D.Float();
        // tmp3 is set at each MOVETO and is the centre of the start-arrow circle (radius
        // endKeepLen), while startPos tracks the pen position at the start of the current segment.
        Point2D tmp3 = new Point2D.Float();
        PathIterator pathIter = null;

        // cuttedPath1:起点一端修剪后的第一段，cuttedPath2:终点一端修剪后的最后一段
        int cutBeginIndex = -1;
        // cutBeginIndex -1 means no start cut was recorded and cutEndIndex equal to the segment
        // count means no end cut; the assembly after the loop relies on both sentinels.
        int cutEndIndex = path2.size();
        // cuttedPath1 runs from the start cut to the end of the segment holding it; cuttedPath2
        // runs from the start of the segment holding the end cut to that cut.
        GeneralPath cuttedPath1 = new GeneralPath();
        GeneralPath cuttedPath2 = new GeneralPath();

        float[] tmp2 = null;

        // true while the start circle is being searched; it turns false after the first iteration
        // that ends with noCutEnd true, which is right after the first segment when there is no
        // start arrow.
        boolean startCut = true;
        // Reused for each curve segment; setCurve reloads them from startPos and the segment's
        // points.
        QuadCurve2D qc = new QuadCurve2D.Double();
        CubicCurve2D cc = new CubicCurve2D.Double();

        // i is not advanced in the header: the quad and cubic cases decrement it so the same
        // segment is visited again with startCut false, this time to find the end cut.
        for (int i = 0; i < path2.size();) {
            // With no arrow at either end the loop ends at once, no cut is recorded and the
            // assembly below copies every segment unchanged.
            if (noCutEnd && noCutStart)
                break;
            PathSegment seg = (PathSegment) path2.get(i);
            type = seg.type;

            tmp = seg.coords;
            if (!noCutEnd || !noCutStart) {
                switch (type) {
                case PathIterator.SEG_MOVETO:
                    // Each MOVETO moves the start-arrow centre, so with several subpaths the start
                    // circle sits on the latest MOVETO seen before the start cut.
                    tmp3.setLocation(tmp[0], tmp[1]);
                    startPos.setLocation(tmp[0], tmp[1]);
                    break;
                // Lines are intersected with the circle directly instead of being flattened. The
                // skip below applies once the start side is settled and the end side needs no cut,
                // or the line ends outside the end circle, or it already begins inside it.
                case PathIterator.SEG_LINETO: {
                    // 起点一端已修剪，且该段不穿入终点一端的圆时跳过
                    if (noCutEnd && (noCutStart
                            || Point2D.distance(tmp[0], tmp[1], endPos.getX(), endPos.getY()) > startKeepLen
                            || Point2D.distance(startPos.getX(), startPos.getY(), endPos.getX(), endPos.getY()) <= startKeepLen)) {
                        // Moving startPos to the segment end keeps it at the start of the next
                        // segment.
                        startPos.setLocation(tmp[0], tmp[1]);
                        break;
                    }

                    // 获得第一个修剪点
                    ArcGeometry.CircleIntersector cir = new ArcGeometry.CircleIntersector();
                    // Before the start cut the circle is around the path start; afterwards it is
                    // around endPos, and cuttedPath2 restarts at this segment's start so it holds
                    // only the final piece.
                    if (startCut) {
                        cir.centerX = tmp3.getX();
                        cir.centerY = tmp3.getY();
                        cir.radius = endKeepLen;
                    } else {
                        cir.centerX = endPos.getX();
                        cir.centerY = endPos.getY();
                        cir.radius = startKeepLen;
                        cuttedPath2.reset();
                        cuttedPath2.moveTo((float) startPos.getX(), (float) startPos.getY());
                    }
                    // The result is handled as null for no crossing, or one or two x,y pairs; a
                    // crossing counts only if it lies inside the segment's bounding box.
                    double[] resCross = cir.intersect(new ArcGeometry.LineSegment(startPos.getX(), startPos.getY(), tmp[0], tmp[1]));
                    boolean first = true;
                    // Runs once, and again only when the start cut is found and the rest of this
                    // same line must be tested against the end circle; continue with first false
                    // simply leaves the loop.
                    while (first) {
                        first = false;
                        if (resCross == null)
                            continue;
                        boolean hasCut = true;
                        // A crossing lies on the line through the segment, so being inside the
                        // segment's bounding box means being on the segment itself.
                        if (resCross[1] >= Math.min(tmp[1], startPos.getY()) && resCross[1] <= Math.max(tmp[1], startPos.getY())
                                && resCross[0] >= Math.min(tmp[0], startPos.getX()) && resCross[0] <= Math.max(tmp[0], startPos.getX())) {
                            startPos.setLocation(resCross[0], resCross[1]);
                        } else if (resCross.length > 3 && (resCross[2] >= Math.min(tmp[0], startPos.getX()) && resCross[2] <= Math.max(tmp[0], startPos.getX())
                                && resCross[3] >= Math.min(tmp[1], startPos.getY()) && resCross[3] <= Math.max(tmp[1], startPos.getY()))) {
                            startPos.setLocation(resCross[2], resCross[3]);
                        } else {
                            // No crossing on this segment: the pen moves to its end and nothing is
                            // cut.
                            startPos.setLocation(tmp[0], tmp[1]);
                            hasCut = false;
                        }

                        // Start cut found: the piece from the cut to the segment end becomes
                        // cuttedPath1, and cuttedPath2 also begins at the cut in case the end cut
                        // lands on this same line.
                        if (hasCut && !noCutEnd) {
                            // 命中起点一端的圆
                            noCutEnd = true;
                            cutBeginIndex = i;
                            cuttedPath1.moveTo((float) startPos.getX(), (float) startPos.getY());
                            cuttedPath2.moveTo((float) startPos.getX(), (float) startPos.getY());

                            cuttedPath1.lineTo(tmp[0], tmp[1]);
                            // 终点一端也需修剪时，在同一线段上继续求交
                            if (!noCutStart) {
                                // The second pass intersects only the part after the start cut.
                                // Example: line (0,0)-(10,0), start radius endKeepLen 2, end
                                // radius startKeepLen 3, crossings at (2,0) then (7,0); both
                                // indices become 1 and the result is the line (2,0)-(7,0).
                                ArcGeometry.LineSegment line = new ArcGeometry.LineSegment(startPos.getX(), startPos.getY(), tmp[0], tmp[1]);
                                ArcGeometry.CircleIntersector endCir = new ArcGeometry.CircleIntersector();
                                endCir.centerX = endPos.getX();
                                endCir.centerY = endPos.getY();
                                endCir.radius = startKeepLen;
                                resCross = endCir.intersect(line);
                                first = true;
                            }
                        } else if (hasCut) {
                            // 命中终点一端的圆
                            cuttedPath2.lineTo((float) startPos.getX(), (float) startPos.getY());
                            // Records the end cut; this break leaves only the while loop, and
                            // startPos is still moved to the segment end below.
                            cutEndIndex = i;
                            break;
                        }
                    }
                    // Whatever was cut, the pen ends at the segment end for the next segment.
                    startPos.setLocation(tmp[0], tmp[1]);
                    break;
                }
                // Quad case: the curve is flattened and each chord end is tested by its distance
                // from the active circle centre; the exact cut comes from intersecting the chord
                // that crosses the circle. The skip test matches the line case, using the curve's
                // end point.
                case PathIterator.SEG_QUADTO: {
                    // 起点一端已修剪，且该段不穿入终点一端的圆时跳过
                    if (noCutEnd && (noCutStart
                            || Point2D.distance(tmp[2], tmp[3], endPos.getX(), endPos.getY()) > startKeepLen
                            || Point2D.distance(startPos.getX(), startPos.getY(), endPos.getX(), endPos.getY()) <= startKeepLen)) {
                        startPos.setLocation(tmp[2], tmp[3]);
                        break;
                    }

                    // On the revisit after the start cut, iterating cuttedPath1 makes the end-cut
                    // search begin at the start cut instead of at the segment start.
                    qc.setCurve(startPos.getX(), startPos.getY(), tmp[0], tmp[1], tmp[2], tmp[3]);
                    // 起点一端修剪后重新处理本段时，使用已修剪出的第一段
                    if (i == cutBeginIndex && !startCut)
                        pathIter = cuttedPath1.getPathIterator(null, EPSILON);
                    else
                        pathIter = qc.getPathIterator(null, EPSILON);
                    if (!pathIter.isDone()) {
                        tmp2 = new float[6];
                        // 前一个点的坐标
                        pathIter.currentSegment(tmp2);
                        // On the revisit cuttedPath2 restarts at the first point, so it holds only
                        // the piece of this segment up to the end cut.
                        if (!startCut) {
                            cuttedPath2.reset();
                            cuttedPath2.moveTo(tmp2[0], tmp2[1]);
                        }

                        // dist is measured from the path start while startCut, else from endPos;
                        // curPos keeps the previous chord end, the start of the chord that crosses
                        // the circle.
                        double dist = -1;
                        boolean foundEndCut = false;
                        Point2D curPos = new Point2D.Float(tmp2[0], tmp2[1]);
                        Point2D lastPos = new Point2D.Float(tmp2[0], tmp2[1]);
                        Point2D lastPos2 = new Point2D.Float(tmp2[0], tmp2[1]);
                        boolean foundStartCut = false;

                        // The first point read here is the same one read above, since the iterator
                        // has not yet advanced.
                        while (!pathIter.isDone() && !foundEndCut) {
                            pathIter.currentSegment(tmp2);
                            if (startCut)
                                dist = Point2D.distance(tmp3.getX(), tmp3.getY(), tmp2[0], tmp2[1]);
                            else
                                dist = Point2D.distance(endPos.getX(), endPos.getY(), tmp2[0], tmp2[1]);
                            // The first chord end at or beyond the start radius marks the start
                            // cut; the i-- below makes the outer loop revisit this segment for the
                            // end cut.
                            if (!noCutEnd && dist >= endKeepLen) {
                                noCutEnd = true;
                                cutBeginIndex = i;
                                foundStartCut = true;
                                // 重新处理本段
                                i--;
                                // Beyond the radius, the cut is the crossing on the chord from
                                // curPos, taking the pair inside the chord's bounding box, or the
                                // first pair when only one comes back; exactly on the radius,
                                // cuttedPath1 restarts at the chord end itself.
                                if (dist > endKeepLen) {
                                    ArcGeometry.LineSegment line = new ArcGeometry.LineSegment(curPos.getX(), curPos.getY(), tmp2[0], tmp2[1]);
                                    ArcGeometry.CircleIntersector cir = new ArcGeometry.CircleIntersector();
                                    cir.centerX = tmp3.getX();
                                    cir.centerY = tmp3.getY();
                                    cir.radius = endKeepLen;

                                    // 获得与圆的交点
                                    double[] resCross = cir.intersect(line);

                                    if (resCross != null) {
                                        if (resCross.length < 3 || (resCross[1] >= Math.min(tmp2[1], curPos.getY()) && resCross[1] <= Math.max(tmp2[1], curPos.getY())
                                                && resCross[0] >= Math.min(tmp2[0], curPos.getX()) && resCross[0] <= Math.max(tmp2[0], curPos.getX()))) {
                                            // 命中后一个点
                                            curPos.setLocation(resCross[0], resCross[1]);
                                        } else
                                            // 命中前一个点
                                            curPos.setLocation(resCross[2], resCross[3]);
                                        cuttedPath1.moveTo((float) curPos.getX(), (float) curPos.getY());
                                        cuttedPath1.lineTo(tmp2[0], tmp2[1]);
                                    }
                                } else {
                                    cuttedPath1.reset();
                                    cuttedPath1.moveTo(tmp2[0], tmp2[1]);
                                }

                            } else if (noCutEnd) {
                                // The first chord end after the start cut is not added to
                                // cuttedPath1 (foundStartCut is cleared instead); later ones are.
                                if (startCut) {
                                    if (!foundStartCut)
                                        cuttedPath1.lineTo(tmp2[0], tmp2[1]);
                                    else
                                        foundStartCut = false;
                                } else if (!noCutStart) {
                                    // 检查是否圆内
                                    if (dist <= startKeepLen) {
                                        // A point at or inside the end radius ends the walk;
                                        // strictly inside, it is replaced by the crossing on the
                                        // chord from curPos so the piece stops on the circle.
                                        cutEndIndex = i;
                                        foundEndCut = true;
                                        if (dist < startKeepLen) {
                                            ArcGeometry.LineSegment line = new ArcGeometry.LineSegment(curPos.getX(), curPos.getY(), tmp2[0], tmp2[1]);
                                            ArcGeometry.CircleIntersector cir = new ArcGeometry.CircleIntersector();
                                            cir.centerX = endPos.getX();
                                            cir.centerY = endPos.getY();
                                            cir.radius = startKeepLen;

                                            // 获得与圆的交点
                                            double[] resCross = cir.intersect(line);
                                            if (resCross != null) {
                                                if (resCross.length < 3 || (resCross[1] >= Math.min(tmp2[1], curPos.getY())
                                                        && resCross[1] <= Math.max(tmp2[1], curPos.getY())
                                                        && resCross[0] >= Math.min(tmp2[0], curPos.getX()) && resCross[0] <= Math.max(tmp2[0], curPos.getX()))) {
                                                    // 命中后一个点
                                                    tmp2[0] = (float) resCross[0];
                                                    tmp2[1] = (float) resCross[1];
                                                } else {
                                                    // 命中前一个点
                                                    tmp2[0] = (float) resCross[2];
                                                    tmp2[1] = (float) resCross[3];
                                                }
                                            }
                                        }
                                    }
                                    // In this pass foundStartCut only marks that the first point,
                                    // already cuttedPath2's moveTo, has been passed, so that point
                                    // is not drawn as a line.
                                    if (foundStartCut)
                                        cuttedPath2.lineTo(tmp2[0], tmp2[1]);
                                    else
                                        foundStartCut = true;
                                    if (foundEndCut)
                                        cuttedPath2.lineTo(tmp2[0], tmp2[1]);
                                }
                            }
                            // Shifts the chord window so the next chord starts at this point.
                            lastPos2.setLocation(lastPos);
                            lastPos.setLocation(curPos);
                            curPos.setLocation(tmp2[0], tmp2[1]);
                            pathIter.next();
                        }
                        // When the start cut was found in this pass, cuttedPath1 is finished at
                        // the curve's end point and the case is left; with the i-- above and the
                        // i++ below, the outer loop returns to this segment.
                        if (startCut && noCutEnd) {
                            cuttedPath1.lineTo(tmp[2], tmp[3]);
                            break;
                        }
                        // 更新startPos
                        startPos.setLocation(tmp[2], tmp[3]);
                    }
                    break;
                }
                // Cubic case, the same flattened search as for quads. It is skipped once the start
                // side is settled and the curve's end is not strictly inside the end circle, or
                // its start already is.
                case PathIterator.SEG_CUBICTO: {
                    // 起点一端已修剪，且该段不穿入终点一端的圆时跳过
                    if (noCutEnd && (!(Point2D.distance(tmp[4], tmp[5], endPos.getX(), endPos.getY()) < startKeepLen)
                            || !(Point2D.distance(startPos.getX(), startPos.getY(), endPos.getX(), endPos.getY()) >= startKeepLen))) {
                        startPos.setLocation(tmp[4], tmp[5]);
                        break;
                    }

                    // On the revisit cuttedPath1 holds only straight pieces, so it is iterated
                    // without flattening.
                    cc.setCurve(startPos.getX(), startPos.getY(), tmp[0], tmp[1], tmp[2], tmp[3], tmp[4], tmp[5]);
                    // 起点一端修剪后重新处理本段时，使用已修剪出的第一段
                    if (i == cutBeginIndex && !startCut)
                        pathIter = cuttedPath1.getPathIterator(null);
                    else
                        pathIter = cc.getPathIterator(null, EPSILON);
                    if (!pathIter.isDone()) {
                        tmp2 = new float[6];
                        // 前一个点的坐标
                        pathIter.currentSegment(tmp2);
                        if (!startCut) {
                            cuttedPath2.reset();
                            cuttedPath2.moveTo(tmp2[0], tmp2[1]);
                        }

                        double dist = -1;
                        boolean foundEndCut = false;
                        boolean foundStartCut = false;
                        Point2D curPos = new Point2D.Float(tmp2[0], tmp2[1]);
                        Point2D lastPos = new Point2D.Float(tmp2[0], tmp2[1]);
                        Point2D lastPos2 = new Point2D.Float(tmp2[0], tmp2[1]);

                        while (!pathIter.isDone() && !foundEndCut) {
                            pathIter.currentSegment(tmp2);
                            if (startCut)
                                dist = Point2D.distance(tmp3.getX(), tmp3.getY(), tmp2[0], tmp2[1]);
                            else
                                dist = Point2D.distance(endPos.getX(), endPos.getY(), tmp2[0], tmp2[1]);
                            // Start cut as in the quad case, except that an exact hit on the
                            // radius adds a moveTo without clearing cuttedPath1; i-- queues the
                            // segment for the end-cut pass.
                            if (!noCutEnd && dist >= endKeepLen) {
                                // 命中起点一端的圆
                                noCutEnd = true;
                                foundStartCut = true;
                                cutBeginIndex = i;
                                if (dist > endKeepLen) {
                                    ArcGeometry.LineSegment line = new ArcGeometry.LineSegment(curPos.getX(), curPos.getY(), tmp2[0], tmp2[1]);
                                    ArcGeometry.CircleIntersector cir = new ArcGeometry.CircleIntersector();
                                    cir.centerX = tmp3.getX();
                                    cir.centerY = tmp3.getY();
                                    cir.radius = endKeepLen;

                                    // 获得与圆的交点
                                    double[] resCross = cir.intersect(line);
                                    if (resCross != null) {
                                        if (resCross.length < 3 || (resCross[1] >= Math.min(tmp2[1], curPos.getY()) && resCross[1] <= Math.max(tmp2[1], curPos.getY())
                                                && resCross[0] >= Math.min(tmp2[0], curPos.getX()) && resCross[0] <= Math.max(tmp2[0], curPos.getX()))) {
                                            // 命中后一个点
                                            curPos.setLocation(resCross[0], resCross[1]);
                                        } else
                                            // 命中前一个点
                                            curPos.setLocation(resCross[2], resCross[3]);

                                        // 计算完成
                                        cuttedPath1.moveTo((float) curPos.getX(), (float) curPos.getY());
                                        cuttedPath1.lineTo(tmp2[0], tmp2[1]);
                                    }
                                } else
                                    cuttedPath1.moveTo(tmp2[0], tmp2[1]);
                                // 重新处理本段
                                i--;
                            } else if (noCutEnd) {
                                if (startCut) {
                                    if (!foundStartCut)
                                        cuttedPath1.lineTo(tmp2[0], tmp2[1]);
                                    else
                                        foundStartCut = false;
                                } else if (!noCutStart) {
                                    // 检查是否圆内
                                    if (dist <= startKeepLen) {
                                        // End cut as in the quad case: the walk stops here,
                                        // substituting the crossing on the chord when the point is
                                        // strictly inside.
                                        cutEndIndex = i;
                                        foundEndCut = true;
                                        if (dist < startKeepLen) {
                                            // 求线与圆相交
                                            ArcGeometry.LineSegment line = new ArcGeometry.LineSegment(curPos.getX(), curPos.getY(), tmp2[0], tmp2[1]);
                                            ArcGeometry.CircleIntersector cir = new ArcGeometry.CircleIntersector();
                                            cir.centerX = endPos.getX();
                                            cir.centerY = endPos.getY();
                                            cir.radius = startKeepLen;

                                            // 获得与圆的交点
                                            double[] resCross = cir.intersect(line);
                                            if (resCross != null) {
                                                if (resCross.length < 3 || (resCross[1] >= Math.min(tmp2[1], curPos.getY())
                                                        && resCross[1] <= Math.max(tmp2[1], curPos.getY())
                                                        && resCross[0] >= Math.min(tmp2[0], curPos.getX()) && resCross[0] <= Math.max(tmp2[0], curPos.getX()))) {
                                                    // 命中后一个点
                                                    tmp2[0] = (float) resCross[0];
                                                    tmp2[1] = (float) resCross[1];
                                                } else {
                                                    // 命中前一个点
                                                    tmp2[0] = (float) resCross[2];
                                                    tmp2[1] = (float) resCross[3];
                                                }
                                            }
                                        }
                                    }
                                    if (foundStartCut)
                                        cuttedPath2.lineTo(tmp2[0], tmp2[1]);
                                    else
                                        foundStartCut = true;

                                    if (foundEndCut)
                                        cuttedPath2.lineTo(tmp2[0], tmp2[1]);
                                }
                            }
                            lastPos2.setLocation(lastPos);
                            lastPos.setLocation(curPos);
                            curPos.setLocation(tmp2[0], tmp2[1]);
                            pathIter.next();
                        }
                        // Once the start cut is found here the case is left; the end-cut pass
                        // happens on the revisit.
                        if (startCut && noCutEnd)
                            break;
                        // 更新startPos
                        startPos.setLocation(tmp[4], tmp[5]);
                    }
                    break;
                }
                default:
                    break;
                }
            }
            // From the first iteration that ends with the start side settled, the search switches
            // to the end circle and startCut stays false.
            if (startCut && noCutEnd)
                startCut = false;
            i++;
        }

        retPath.reset();

        // 两端修剪点落在同一段上
        if (cutBeginIndex == cutEndIndex) {
            // cuttedPath2 alone already runs from the start cut to the end cut, so it is returned
            // without cuttedPath1 or any middle segment.
            retPath.append(cuttedPath2, true);
            return retPath;
        } else if (cutBeginIndex >= 0)
            retPath.append(cuttedPath1, true);
        else
            cutBeginIndex = -1;

        // 需要修剪的一端未找到修剪点时，Path退化为中点处的一个点
        if ((cutBeginIndex < 0 && st.getStartArrowType() > 0) || (cutEndIndex >= path2.size() && st.getEndArrowType() > 0)) {
            // Drawn as moveTo and lineTo to one point, giving a zero-length line rather than an
            // empty path. Example: tmp3 (0,0) and endPos (10,4) give a point at (5,2).
            retPath.reset();
            retPath.moveTo((float) ((tmp3.getX() + endPos.getX()) / 2), (float) ((tmp3.getY() + endPos.getY()) / 2));
            retPath.lineTo((float) ((tmp3.getX() + endPos.getX()) / 2), (float) ((tmp3.getY() + endPos.getY()) / 2));
            return retPath;
        }

        // 补齐中间的线条
        for (int i = cutBeginIndex + 1; i < cutEndIndex; i++) {
            // Segments strictly between the two cut segments are copied as they are; with no start
            // arrow cutBeginIndex is -1, so copying starts at index 0 and keeps the original
            // MOVETO, and with no end arrow it runs to the last segment.
            PathSegment seg = (PathSegment) path2.get(i);
            type = seg.type;
            tmp = seg.coords;
            switch (type) {
            case PathIterator.SEG_MOVETO:
                retPath.moveTo(tmp[0], tmp[1]);
                break;
            case PathIterator.SEG_CLOSE:
                retPath.closePath();
                break;
            case PathIterator.SEG_LINETO:
                retPath.lineTo(tmp[0], tmp[1]);
                break;
            case PathIterator.SEG_QUADTO:
                retPath.quadTo(tmp[0], tmp[1], tmp[2], tmp[3]);
                break;
            case PathIterator.SEG_CUBICTO:
                retPath.curveTo(tmp[0], tmp[1], tmp[2], tmp[3], tmp[4], tmp[5]);
                break;
            default:
                break;
            }
        }

        // 补上终点一端修剪后的最后一段
        if (cutEndIndex < path2.size())
            retPath.append(cuttedPath2, true);

        // The pieces were appended with connect true, which turns each piece's leading moveTo into
        // a lineTo when retPath already has a current point, joining it to the segment before.
        return retPath;
    }

    /**
     * 计算箭头占距离
     * 
     * @param type,箭头类型
     * @param size,箭头大小
     * @param dw,线的宽度
     * @return,箭头占距离
     */
    public double computeArrowSize(int type, int size, float dw) {
        // Length along the line that the arrow takes, used by cutPath as a circle radius.
        double dist = ArrowMath.getArrowLength(type, size, dw);
        // Because of this fallback the result is never zero: dw 4 gives 2, and dw 0 gives 1.
        if (dist == 0.0d) {
            // 未取得距离时按线宽的一半计算
            dist = (dw == 0 ? 1 : dw / 2.0d);
        }
        return dist;
    }

    /**
     * 获得箭头的形状
     * 
     * @param type,箭头类型
     * @param size,箭头大小
     * @param dw,线的宽度
     * @param isStartOrEnd,true:起点箭头，false:终点箭头
     * @return,箭头形状
     */
    public GeneralPath buildArrowHead(int type, int size, float dw, boolean isStartOrEnd) {
        // Position and angle come from the fields set by computeEndpoints or
        // computeEndpointsBetween; the cast to int drops the fraction, so 45.9 degrees becomes 45
        // and -45.9 becomes -45.
        return ArrowMath.createArrowShape(type, size, dw, (isStartOrEnd ? startX : endX), (isStartOrEnd ? startY : endY),
                (int) (isStartOrEnd ? startAngle : endAngle));
    }

    /**
     * 设置点
     * 
     * @param x
     * @param y
     * @param isStartOrEnd,是否起始点位置，true:起始点，否则为终止点
     */
    private void setPoint(float x, float y, boolean isStartOrEnd) {
        // Only writes the fields; a setAngle call for the same end must come after it, because
        // that call measures from these values.
        if (isStartOrEnd) {
            startX = x;
            startY = y;
        } else {
            endX = x;
            endY = y;
        }
    }

    /**
     * 设置角度
     * 
     * @param x
     * @param y
     * @param isStartOrEnd,是否起始角度
     */
    private void setAngle(double x, double y, boolean isStartOrEnd) {
        // 获得shape的起止角度
        float sx = isStartOrEnd ? startX : endX;
        // The angle is taken from ArcGeometry.getAngle between the reference point x,y and the
        // stored point of the same end, then turned from radians into degrees, so PI/2 becomes 90.
        float sy = isStartOrEnd ? startY : endY;
        if (isStartOrEnd)
            startAngle = (float) (ArcGeometry.getAngle(x, y, sx, sy) / Math.PI * 180);
        else
            endAngle = (float) (ArcGeometry.getAngle(x, y, sx, sy) / Math.PI * 180);
    }

}
