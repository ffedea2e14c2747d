/*
 * Bends a shape's outline into a warped path. The shape is first passed to ShapeStroker.stroke
 * with the warp type and width, and the resulting outline is walked one segment at a time.
 * ShapeWarpMapper.warpPath remaps each segment's coordinates within the given bounds, and the
 * result is appended to a new path as the same segment type, so the output keeps the input's
 * segment structure.
 */
package emo.graphics.shapes;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

public final class PathWarper {
    private PathWarper() {
    }
    
    /**
     * Strokes the shape, then warps every segment of the stroked path
     * with ShapeWarpMapper and returns the rebuilt path.
     */
    public static GeneralPath warpShape ( Shape shape, int warp_type, float[] generic_controls, float[] amount, float bounds_width, float bounds_hight ) {
        GeneralPath return_path = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
        PathIterator Iterator = ShapeStroker.stroke(shape, warp_type, bounds_width).getPathIterator(null);
        GeneralPath warped_path = new GeneralPath();
        int seg=0;
        // One six-slot buffer serves every segment and warpPath rewrites it in place; each segment
        // type reads only its leading pairs, and the other slots keep values from earlier
        // segments.
        float[] dr = new float[6];
        float canvas_w = bounds_width;
        float canvas_h = bounds_hight;
        while ( Iterator.isDone() == false ) {
            seg = Iterator.currentSegment(dr);
            dr = ShapeWarpMapper.warpPath(dr, warp_type, canvas_w, canvas_h, generic_controls, amount);
            switch ( seg ) {
                case PathIterator.SEG_MOVETO:
                    warped_path.moveTo(dr[0], dr[1]);
                    break;
                case PathIterator.SEG_LINETO:
                    warped_path.lineTo(dr[0], dr[1]);
                    break;
                case PathIterator.SEG_QUADTO:
                    warped_path.quadTo(dr[0], dr[1], dr[2], dr[3]);
                    break;
                case PathIterator.SEG_CUBICTO:
                    warped_path.curveTo(dr[0], dr[1], dr[2], dr[3], dr[4], dr[5]);
                    break;
                // SEG_CLOSE carries no coordinates, so whatever warpPath wrote into the buffer is
                // ignored here.
                case PathIterator.SEG_CLOSE:
                    warped_path.closePath();
                    break;
                default:
                    break;
            }
            Iterator.next();
        }
        return warped_path;
    }
}
