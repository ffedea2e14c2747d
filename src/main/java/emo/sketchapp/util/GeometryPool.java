/*
 * Lets drawing code borrow short-lived points, ellipses, arcs, small arrays, lists and transforms
 * instead of allocating new ones. Each obtain method pops the most recently pooled instance, or
 * creates a fresh one when that pool is empty. Each recycle method pushes an instance back,
 * ignoring null and, for arrays, any wrong length. The pools have no size cap. Apart from
 * transforms, which are reset on obtain, and lists, which are cleared on recycle, a pooled object
 * keeps the values its last user left. Callers must therefore set everything they read, and must
 * stop using an instance once they recycle it, because another caller may obtain it next.
 */
package emo.sketchapp.util;

import emo.sketchapp.isketch.ISketchObj;

import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Pools of reusable geometry objects, arrays and lists. Each pool is guarded by
 * its own list; recycling the same instance twice is ignored.
 */
public class GeometryPool {
    /**
     * Each list is both the free stack and the monitor for its own obtain and recycle methods, so
     * threads working with different pools do not block each other.
     */
    private static List<Point2D> points = new ArrayList();
    private static List<Ellipse2D> ellipses = new ArrayList();
    private static List<Arc2D> arcs = new ArrayList();
    private static List<double[]> doubleArrays4 = new ArrayList();
    private static List<double[]> doubleArrays6 = new ArrayList();
    private static List<float[]> floatArrays2 = new ArrayList();
    private static List<float[]> floatArrays6 = new ArrayList();
    private static List<List<ISketchObj>> lists = new ArrayList();
    private static List<AffineTransform> transforms = new ArrayList();

    // Checks by reference, not by equals(), so equal but distinct objects are both kept.
    private static boolean containsIdentity(List l, Object o) {
        // This is a linear scan, so each recycle costs time proportional to the current size of
        // the pool.
        int size = l.size();
        for (int i = 0; i < size; i++) {
            if (l.get(i) == o) {
                return true;
            }
        }
        return false;
    }

    public static Point2D obtainPoint() {
        Point2D point2D;
        synchronized (points) {
            int size = points.size();
            if (size > 0) {
                // Taking the last element avoids shifting the backing array, and hands out the
                // most recently recycled instance first.
                point2D = points.remove(size - 1);
            } else {
                // A fresh point starts at (0, 0), while a pooled point keeps its last coordinates.
                point2D = new Point2D.Double();
            }
        }
        return point2D;
    }

    public static void recyclePoint(Point2D point) {
        synchronized (points) {
            if (point != null) {
                // Without this check the same instance could sit in the pool twice and later be
                // handed to two callers at once.
                if (!containsIdentity(points, point)) {
                    points.add(point);
                }
            }
        }
    }

    public static Ellipse2D obtainEllipse() {
        Ellipse2D ellipse2D;
        synchronized (ellipses) {
            int size = ellipses.size();
            if (size > 0) {
                ellipse2D = ellipses.remove(size - 1);
            } else {
                ellipse2D = new Ellipse2D.Double();
            }
        }
        return ellipse2D;
    }

    public static void recycleEllipse(Ellipse2D ellipse) {
        synchronized (ellipses) {
            if (ellipse != null) {
                if (!containsIdentity(ellipses, ellipse)) {
                    ellipses.add(ellipse);
                }
            }
        }
    }

    public static Arc2D obtainArc() {
        Arc2D arc2D;
        synchronized (arcs) {
            int size = arcs.size();
            // A reused arc keeps its previous frame, angles and closure type; only a newly created
            // one starts from the default values.
            if (size > 0) {
                arc2D = arcs.remove(size - 1);
            } else {
                arc2D = new Arc2D.Double();
            }
        }
        return arc2D;
    }

    public static void recycleArc(Arc2D arc) {
        synchronized (arcs) {
            if (arc != null) {
                if (!containsIdentity(arcs, arc)) {
                    arcs.add(arc);
                }
            }
        }
    }

    public static double[] obtainDoubles4() {
        double[] ds;
        synchronized (doubleArrays4) {
            int size = doubleArrays4.size();
            if (size > 0) {
                // Pooled arrays are not zeroed, so they may still hold another caller's numbers.
                ds = doubleArrays4.remove(size - 1);
            } else {
                ds = new double[4];
            }
        }
        return ds;
    }

    public static void recycleDoubles4(double[] ds) {
        synchronized (doubleArrays4) {
            if (ds != null) {
                // Only arrays of exactly four elements are kept, which is what guarantees that
                // obtainDoubles4 returns length 4. Arrays of any other length are dropped without
                // notice and left to garbage collection.
                if (ds.length == 4) {
                    if (!containsIdentity(doubleArrays4, ds)) {
                        doubleArrays4.add(ds);
                    }
                }
            }
        }
    }

    public static double[] obtainDoubles6() {
        double[] ds;
        synchronized (doubleArrays6) {
            int size = doubleArrays6.size();
            if (size > 0) {
                ds = doubleArrays6.remove(size - 1);
            } else {
                ds = new double[6];
            }
        }
        return ds;
    }

    public static void recycleDoubles6(double[] ds) {
        synchronized (doubleArrays6) {
            if (ds != null) {
                // Same length rule as the four-element pool: only six-element arrays enter this
                // pool.
                if (ds.length == 6) {
                    if (!containsIdentity(doubleArrays6, ds)) {
                        doubleArrays6.add(ds);
                    }
                }
            }
        }
    }

    public static float[] obtainFloats2() {
        float[] fArr;
        synchronized (floatArrays2) {
            int size = floatArrays2.size();
            if (size > 0) {
                fArr = floatArrays2.remove(size - 1);
            } else {
                fArr = new float[2];
            }
        }
        return fArr;
    }

    public static void recycleFloats2(float[] fArr) {
        synchronized (floatArrays2) {
            if (fArr != null) {
                // Only two-element arrays are pooled, so obtainFloats2 never returns another
                // length.
                if (fArr.length == 2) {
                    if (!containsIdentity(floatArrays2, fArr)) {
                        floatArrays2.add(fArr);
                    }
                }
            }
        }
    }

    public static float[] obtainFloats6() {
        float[] fArr;
        synchronized (floatArrays6) {
            int size = floatArrays6.size();
            if (size > 0) {
                fArr = floatArrays6.remove(size - 1);
            } else {
                fArr = new float[6];
            }
        }
        return fArr;
    }

    public static void recycleFloats6(float[] fArr) {
        synchronized (floatArrays6) {
            if (fArr != null) {
                // Only six-element arrays are pooled, so obtainFloats6 never returns another
                // length.
                if (fArr.length == 6) {
                    if (!containsIdentity(floatArrays6, fArr)) {
                        floatArrays6.add(fArr);
                    }
                }
            }
        }
    }

    public static List<ISketchObj> obtainList() {
        List<ISketchObj> list;
        synchronized (lists) {
            int size = lists.size();
            if (size > 0) {
                list = lists.remove(size - 1);
            } else {
                list = new ArrayList();
            }
        }
        return list;
    }

    public static void recycleList(List<ISketchObj> list) {
        synchronized (lists) {
            if (list != null) {
                if (!containsIdentity(lists, list)) {
                    // A list is cleared only when it is accepted, which drops its references to
                    // sketch objects while it waits in the pool. A list that is already pooled is
                    // left alone.
                    list.clear();
                    lists.add(list);
                }
            }
        }
    }

    public static AffineTransform obtainTransform() {
        AffineTransform affineTransform;
        synchronized (transforms) {
            int size = transforms.size();
            if (size > 0) {
                affineTransform = transforms.remove(size - 1);
                // Reset a reused transform to identity
                affineTransform.setTransform(1.0d, 0.0d, 0.0d, 1.0d, 0.0d, 0.0d);
            } else {
                // A new AffineTransform already starts as the identity, so only reused transforms
                // need the reset.
                affineTransform = new AffineTransform();
            }
        }
        return affineTransform;
    }

    public static void recycleTransform(AffineTransform affineTransform) {
        synchronized (transforms) {
            if (affineTransform != null) {
                if (!containsIdentity(transforms, affineTransform)) {
                    // A transform is pooled with whatever matrix it holds; it is reset only when
                    // it is obtained again.
                    transforms.add(affineTransform);
                }
            }
        }
    }
}
