/*
 * Rewrites the coordinate pairs of a path segment buffer in place. Each point is mapped through
 * one of a set of numbered warps defined over a box of width bounds_w and height bounds_h.
 * warpPath walks the buffer two slots at a time and hands each pair to warpPoint, whose switch on
 * warp_type picks the formula; generic_controls and amount supply the parameters, mostly from
 * their first slot. All intermediate and output values live in static fields that every call
 * shares.
 */
package emo.graphics.shapes;

import java.awt.Point;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;

public final class ShapeWarpMapper {
    private ShapeWarpMapper() {
    }
    
    /**
     * Single output array reused by every warpPoint call, so its two values must be copied out
     * before the next point is mapped.
     */
    static float[] outPoint = new float[2];
    static Point2D tmpPoint;
    
    /**
     * Scratch values shared across cases; each case assigns the ones it reads before it uses them.
     */
    static double tmpOffset;
    static double tmpAngle;
    static double tmpDegrees;
    
    public static float[] warpPath ( float[] dr, int warp_type, double bounds_w, double bounds_h, float[] generic_controls, float[] amount ) {
        int i;
        // The bound is dr.length-1, so every full coordinate pair is mapped; for the six-slot
        // segment buffer that includes slots 4-5, the cubic end point.
        for ( i=0;i<(dr.length-1);i+=2 ) {
            // warpPoint returns the shared outPoint itself, so this assignment keeps the same
            // array, and the copy below has to happen before the next iteration overwrites it.
            outPoint = warpPoint(dr[i], dr[i+1], warp_type, bounds_w, bounds_h, generic_controls, amount);
            dr[i] = outPoint[0];
            dr[i+1] = outPoint[1];
        }
        return dr;
    }
    
    // Maps one point inside the bounds according to the warp type; unknown types leave it unchanged.
    private static float[] warpPoint ( double x, double y, int warp_type, double bounds_w, double bounds_h, float[] generic_controls, float[] amount ) {
        switch ( warp_type ) {
            case 1:
                // Slant Horizontal
                outPoint[0] = (float)(((0.5-Math.abs(generic_controls[0]-0.5))*2d) *x + (((generic_controls[0]-0.5)))*bounds_w/bounds_h*2 *y);
                // With c = generic_controls[0], x is scaled by 1-2|c-0.5| and sheared by
                // 2(c-0.5)·w/h·y, so c = 0.5 leaves the point unchanged. For c < 0.5 the shear is
                // negative and this adds (1-2c)·w: with c = 0, x' = w - y·w/h, which sends the top
                // edge to x = w and the bottom edge to 0. With c = 1, x' = y·w/h.
                if ( generic_controls[0] < 0.5 )
                    outPoint[0] += ((0.5-generic_controls[0])*2) *bounds_w;
                outPoint[1] = (float)y;
                break;
            case 2:
                // outer thirds are pulled toward the vertical centre
                outPoint[0] = (float)(x);
                // The factor 1-2a·d, where d is the fraction of the outer third between x and the
                // inner boundary, scales the offset from h/2. With w = 300, a = 0.25 and x = 0 the
                // factor is 0.5, so y = 0 maps to h/4.
                if ( x < bounds_w/3d ) {
                    outPoint[1] = (float)((1d-(2f*amount[0])*((bounds_w/3d)-x)/(bounds_w/3d))*(y-(bounds_h/2d))+(bounds_h/2d));
                } else {
                    if ( x > (bounds_w/3d)*2d ) {
                        outPoint[1] = (float)((1d-(2f*amount[0])*(x-((bounds_w/3d)*2d))/(bounds_w/3d))*(y-(bounds_h/2d))+(bounds_h/2d));
                    } else {
                        outPoint[1] = (float)(y);
                    }
                }
                break;
            case 3:
                // The blend weight |2x/w-1| is 0 at the horizontal centre and 1 at either edge. At
                // an edge y becomes (1-a)·y + a·h, so the bottom edge stays at h and, with a =
                // 0.5, the top corners drop to h/2.
                outPoint[1] = (float)(y-((Math.abs(((x/bounds_w)*2d)-1d)*amount[0])*(y-bounds_h)));
                outPoint[0] = (float)(x);
                break;
            case 4:
                outPoint[0] = (float)(x);
                // y is scaled by 1-(1-a)|2x/w-1|, which is 1 at the centre and a at either edge,
                // so the top edge stays at 0 while the bottom corners rise to a·h.
                outPoint[1] = (float)((1d -
                                       ((1f-amount[0])*Math.abs(((x/bounds_w)*2d)-1d))
                                      )*y
                                     );
                break;
            case 5:
                outPoint[0] = (float)(x);
                // At the centre y becomes (1-a)·y and at either edge (1-a)·y + a·h, so the top and
                // bottom edges both bend into a V with the largest y at the corners; a = 0 leaves
                // the point unchanged.
                outPoint[1] = (float)((1f-amount[0])*y + (Math.abs(x-(bounds_w/2d))*2d/bounds_w) *amount[0] *bounds_h);
                break;
            case 6:
                outPoint[0] = (float)(x);
                // Mirror of case 5: y becomes a·y + (1-a)·h at the centre and a·y at the edges, so
                // the largest y sits at the centre; a = 1 leaves the point unchanged.
                outPoint[1] = (float)(amount[0]*y + (1d - Math.abs(x-(bounds_w/2d))*2d/bounds_w)*bounds_h*(1f-amount[0]));
                break;
            case 7:
            case 8:
                // The angle turns 360 degrees per bounds width, starting at 180; warp 7 makes it
                // run negative and warp 8 positive. The start point of a zero-extent arc on the
                // w-by-w square is the circle point at that angle, so x = 0 gives (0, w/2). That
                // point's x replaces x, and its y, rescaled by h/w, is blended into y by
                // amount[0].
                tmpOffset = -1d;
                if ( warp_type == 8 )
                    tmpOffset = 1d;
                tmpPoint = new Arc2D.Double(0d, 0d, bounds_w, bounds_w, (tmpOffset*(x/bounds_w)*2f*180d)+180d, 0d, Arc2D.OPEN).getStartPoint();
                outPoint[1] = (float)(y*(1f-amount[0])+((tmpPoint.getY()*bounds_h)*amount[0]/bounds_w));
                outPoint[0] = (float)tmpPoint.getX();
                break;
            case 13:
            case 14:
                // Warp 14 first reflects the point through the centre of the bounds.
                if ( warp_type == 14 ) {
                    y = bounds_h-y;
                    x = bounds_w-x;
                }
                tmpAngle = 0f;
                // The control point (generic_controls[0]·w, amount[0]·h) sets tmpDegrees. The
                // branch below then sets tmpAngle to 90 for [90, 270), to -90 for [0, 90), and to
                // 270 for any other value.
                tmpDegrees = 360d-Math.toDegrees(ArcGeometry.angleFromCenter(bounds_w/2d,bounds_h/2d,generic_controls[0]*bounds_w,amount[0]*bounds_h));
                if ( tmpDegrees >= 90d && tmpDegrees < 270d )
                    tmpAngle = 90;
                else
                if ( tmpDegrees >= 0d && tmpDegrees < 90d )
                    tmpAngle = -90;
                else
                    tmpAngle = 270;
                tmpPoint = ArcGeometry.pointOnEllipse(bounds_w, bounds_h, Math.toRadians(ArcGeometry.toEllipseAngle(bounds_w, bounds_h, tmpDegrees)));
                // tmpOffset is half of y times one minus the ratio of the control point's distance
                // from the centre to tmpPoint's distance from the centre; a control point at the
                // centre gives y/2, and y = 0 gives 0.
                tmpOffset = ((y*(1d-(Point.distance(generic_controls[0]*bounds_w,amount[0]*bounds_h,(bounds_w/2d),(bounds_h/2d))/Point.distance(bounds_w/2d,bounds_h/2d,tmpPoint.getX(),tmpPoint.getY()))))/2d);
                // The second ellipse loses 2·tmpOffset/h of the width and 2·tmpOffset of the
                // height, and its point is then moved by (tmpOffset/h·w, tmpOffset). The angle
                // runs from 180+tmpDegrees-2(tmpDegrees-tmpAngle) at x = 0 to 180+tmpDegrees at x
                // = w.
                tmpPoint = ArcGeometry.pointOnEllipse((1d-((tmpOffset/bounds_h)*2d))*bounds_w, ((bounds_h/2d)-tmpOffset)*2d, Math.toRadians(ArcGeometry.toEllipseAngle(bounds_w, bounds_h, -(tmpDegrees-tmpAngle)*2f*(1d-(x/bounds_w))+180f+tmpDegrees)));
                outPoint[0] = (float)(tmpPoint.getX() + (tmpOffset/bounds_h)*bounds_w);
                outPoint[1] = (float)(tmpPoint.getY() + tmpOffset);
                break;
            case 15:
                tmpAngle = 180d;
                tmpDegrees = Math.toDegrees(ArcGeometry.angleFromCenter(bounds_w/2d,bounds_h/2d,generic_controls[0]*bounds_w,amount[0]*bounds_h));
                // tmpAngle becomes 0 for tmpDegrees in [-180, 0] and 360 for [180, 360], and
                // otherwise stays 180.
                if ( tmpDegrees <= 0d && tmpDegrees >= -180d )
                    tmpAngle = 0d;
                else
                if ( tmpDegrees >= 180d && tmpDegrees <= 360d )
                    tmpAngle = 360d;
                tmpPoint = new Arc2D.Double(0d, 0d, bounds_w, bounds_h, ArcGeometry.toEllipseAngle(bounds_w/2d, bounds_h/2d, tmpDegrees), 0d, Arc2D.OPEN).getStartPoint();
                tmpOffset = ((y*(1d-(Point.distance(generic_controls[0]*bounds_w,amount[0]*bounds_h,(bounds_w/2d),(bounds_h/2d))/Point.distance(bounds_w/2d,bounds_h/2d,tmpPoint.getX(),tmpPoint.getY()))))/2d);
                // The inner arc frame is inset by tmpOffset/h·w horizontally and by tmpOffset
                // vertically on each side, so larger y lands on a smaller ellipse. The angle
                // passed to toEllipseAngle runs from -tmpDegrees at x = 0 to tmpDegrees-2·tmpAngle
                // at x = w.
                tmpPoint = new Arc2D.Double((tmpOffset / bounds_h)*bounds_w, tmpOffset, (1d-((tmpOffset/bounds_h)*2d))*bounds_w, bounds_h-(tmpOffset*2d), ArcGeometry.toEllipseAngle(bounds_w/2d, bounds_h/2d, (tmpDegrees-tmpAngle)*2f*(x/bounds_w)-tmpDegrees), 0d, Arc2D.OPEN).getStartPoint();
                outPoint[0] = (float)(tmpPoint.getX());
                outPoint[1] = (float)(tmpPoint.getY());
                break;
            case 17:
            case 18:
                // tmpOffset is the distance from the left edge for warp 18 and from the right edge
                // for warp 17. The linear part gives (1-a/2)·y where tmpOffset = 0 and (1-1.5a)·y
                // + a·h where tmpOffset = w. The next statement adds the y of a circle point of
                // radius a·h/2 whose angle sweeps from 0 to π across that distance.
                tmpOffset = x;
                if ( warp_type == 17 )
                    tmpOffset = bounds_w-x;
                outPoint[1] = (float)(
                              ((1d-((amount[0])/(1f-(amount[0]*0.5)) *(tmpOffset/bounds_w)))
                               *
                               ((1f-(amount[0]*0.5))*y))
                              + 
                              ((amount[0])*(tmpOffset/bounds_w)*bounds_h));
                outPoint[1] += ArcGeometry.pointOnCircle((bounds_w/2f), 0d, ((amount[0]*bounds_h))*0.5,  (3.141592653589793d*(tmpOffset/bounds_w))).y;
                outPoint[0] = (float)x;
                break;
            case 19:
                // The angle π·x/w + π sweeps from π to 2π across the width on a circle of radius
                // h·(1-a). The term a·(y-h) is 0 on the bottom edge and -a·h on the top, so the
                // bottom edge follows the curve alone.
                outPoint[1] = (float)(
                              (ArcGeometry.pointOnCircle((bounds_w/2f), (bounds_h), (bounds_h*(1f-amount[0])),  (3.141592653589793d*(x/bounds_w))+(3.141592653589793d)).y)
                              +
                              amount[0]*(y-bounds_h));
                outPoint[0] = (float)(x);
                break;
            case 20:
                // The angle sweeps from 0 to π across the width on a circle of radius a·h, and the
                // original y keeps weight 1-a.
                outPoint[1] = (float)((ArcGeometry.pointOnCircle((bounds_w/2f), 0d, (bounds_h*amount[0]),  (3.141592653589793d*(x/bounds_w))).y) +
                                      (y*(1f-amount[0])));
                outPoint[0] = (float)(x);
                break;
            case 21:
            case 22:
            case 23:
            case 24:
                // The width is split into segments of w/2 (warps 21, 22) or w/4 (warps 23, 24).
                // The parity of the segment index (int)(x/tmpOffset) adds π on alternate segments:
                // 21 and 23 flip even segments, 22 and 24 odd ones. With w = 400 and warp 23, x =
                // 150 falls in segment 1, so tmpAngle stays 0 and the local angle is (50/100)·π =
                // π/2.
                tmpOffset = bounds_w/2f;
                tmpAngle = 0d;
                switch ( warp_type ) {
                    case 21:
                        if ( ((int)(x/tmpOffset))%2 == 0 )
                            tmpAngle = 3.141592653589793d;
                        break;
                    case 22:
                        if ( ((int)(x/tmpOffset))%2 == 1 )
                            tmpAngle = 3.141592653589793d;
                        break;
                    case 23:
                        tmpOffset = bounds_w/4f;
                        if ( ((int)(x/tmpOffset))%2 == 0 )
                            tmpAngle = 3.141592653589793d;
                        break;
                    case 24:
                        tmpOffset = bounds_w/4f;
                        if ( ((int)(x/tmpOffset))%2 == 1 )
                            tmpAngle = 3.141592653589793d;
                        break;
                }
                outPoint[0] = (float)x;
                // y is scaled by 1-2a and raised by a·h before the wave is added, so y = 0 starts
                // at a·h and y = h at (1-a)·h.
                outPoint[1] = (float)((ArcGeometry.pointOnCircle(tmpOffset/2d, 0d, (amount[0]*bounds_h), ((x%tmpOffset)/tmpOffset)*3.141592653589793d+tmpAngle)).y +
                                      y*(1f-(amount[0]*2f)) + amount[0]*(bounds_h));
                // Slant Horizontal
                outPoint[0] = (float) ( ((0.5-Math.abs(generic_controls[1]-0.5))*2d) *x + (((generic_controls[1]-0.5)))*bounds_w/bounds_h*2 *y );
                // x is slanted with generic_controls[1], using the same formula and shift as case
                // 1, since (1-2c)·w equals (0.5-c)·2·w.
                if ( generic_controls[1] < 0.5 )
                    outPoint[0] += bounds_w*(1f-((generic_controls[1])*2f));
                break;
            case 25:
            case 26:
                outPoint[0] = (float)x;
                tmpAngle = (3.141592653589793d);
                tmpOffset = 1;
                if ( warp_type == 26 ) {
                    tmpAngle=(0d);
                    tmpOffset=0;
                }
                // This first computes a boundary offset b from a circle of radius a·h, whose angle
                // sweeps from π to 2π plus a·h for warp 25, or from 0 to π for warp 26. The next
                // statement maps y = 0 to b and y = h to h-b, squeezing the point toward the
                // middle from both sides.
                outPoint[1] = (float)((ArcGeometry.pointOnCircle(0d,
                                                                 0d,
                                                                 (bounds_h*amount[0]),
                                                                 (3.141592653589793d*(x/bounds_w))+tmpAngle).y)+((tmpOffset*bounds_h)*amount[0]));
                outPoint[1] = (float)((1d-((outPoint[1]*2f)/bounds_h))*y+outPoint[1]);
                break;
            case 27:
            case 28:
                tmpAngle = (3.141592653589793d);
                tmpOffset = 1;
                if ( warp_type == 28 ) {
                    tmpAngle=(0d);
                    tmpOffset=0;
                }
                outPoint[0] = (float)x;
                outPoint[1] = (float)((ArcGeometry.pointOnCircle(0d, 0d, bounds_h*(1f-amount[0]),  (3.141592653589793d*(x/bounds_w))+tmpAngle)).y+((tmpOffset*bounds_h)*(1f-amount[0])));
                // Here the radius is h·(1-a), and the map (1-b/h)·y keeps the top edge at 0 while
                // the bottom edge moves to h-b.
                outPoint[1] = (float)((1d-(outPoint[1]/bounds_h))*y);
                break;
            case 29:
            case 30:
                tmpAngle = (3.141592653589793d);
                tmpOffset = 1;
                if ( warp_type == 30 ) {
                    tmpAngle=(0d);
                    tmpOffset=0;
                }
                outPoint[0] = (float)x;
                outPoint[1] = (float)((ArcGeometry.pointOnCircle(0d, 0d, bounds_h*amount[0],  (3.141592653589793d*(x/bounds_w))+tmpAngle)).y+((tmpOffset*bounds_h)*amount[0]));
                // The top edge moves to b and the bottom edge stays at h, since (1-b/h)·h + b = h.
                outPoint[1] = (float)((1d-(outPoint[1]/bounds_h))*y+outPoint[1]);
                break;
            case 33:
            case 34:
                tmpOffset = x;
                if ( warp_type == 34 ) {
                    tmpOffset = (bounds_w-x);
                }
                outPoint[0] = (float)(x);
                // tmpOffset counts from the left for warp 33 and from the right for 34. The factor
                // 1-2a·tmpOffset/w scales the offset from h/2, so with a = 0.5 the far edge
                // collapses onto the line y = h/2.
                outPoint[1] = (float)((1-(2f*amount[0])*tmpOffset/bounds_w)*(y-(bounds_h/2f))+(bounds_h/2f));
                break;
            case 35:
            case 36:
                tmpOffset = y;
                if ( warp_type == 35 ) {
                    tmpOffset = (bounds_h-y);
                }
                // Horizontal counterpart driven by generic_controls[0]: tmpOffset is the distance
                // from the bottom edge for warp 35 and from the top edge for 36, and the factor
                // scales x about w/2.
                outPoint[0] = (float)((1f-(2f*generic_controls[0])*tmpOffset/bounds_h)*(x-(bounds_w/2f))+(bounds_w/2f));
                outPoint[1] = (float)(y);
                break;
            case 37:
            case 38:
                outPoint[0] = (float)(x);
                if ( warp_type == 37 ) {
                    // At x = 0 this gives a·h + (1-a)·y and at x = w just (1-a)·y. Warp 38 gives
                    // a·y at x = 0, rising to (1-a)·h + a·y at x = w.
                    outPoint[1] = (float)((bounds_h*amount[0]/bounds_w)*(bounds_w-x)+(y*(1f-amount[0])));
                } else {
                    outPoint[1] = (float)((bounds_h*(1.f-amount[0])/bounds_w)*(x)+(y*amount[0]));
                }
                break;
            case 39:
            case 40:
                outPoint[0] = (float)(x);
                // Warp 39 first scales y by 1-(1-a)·x/w, then remaps it into a band offset by
                // tmpOffset = h·(1-a)/4, weighted by 1-x/w. At x = 0, y becomes y·(1-tmpOffset/h)
                // + tmpOffset; at x = w it is a·y. Warp 40 mirrors this using w-x.
                tmpOffset = bounds_h*(1f-amount[0])/4d;
                if ( warp_type == 39 ) {
                    outPoint[1] = (float)((y*(1f-((1f-amount[0])*(x/bounds_w)))));
                    outPoint[1] = (float)((outPoint[1]*( 1d-((tmpOffset/bounds_h)*(1-(x/bounds_w)))))+((tmpOffset)*(1-(x/bounds_w))));
                } else {
                    outPoint[1] = (float)((y*(1f-((1f-amount[0])*((bounds_w-x)/bounds_w)))));
                    outPoint[1] = (float)((outPoint[1]*( 1d-((tmpOffset/bounds_h)*(1-((bounds_w-x)/bounds_w)))))+((tmpOffset)*(1-((bounds_w-x)/bounds_w))));
                }
                break;
            default:
                outPoint[0] = (float)(x);
                outPoint[1] = (float)(y);
                break;
        }
        return outPoint;
    }
}
