/*
 * GeometryPool hands out reusable lists, four-element double arrays and transforms. A recycled
 * object comes back from the next obtain, reset to empty or to the identity.
 */
package emo.sketchapp.util;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.geom.AffineTransform;
import java.util.List;

import emo.sketchapp.isketch.ISketchObj;

import org.junit.Test;

public class GeometryPoolTest {

    @Test
    public void recycledListComesBackEmptyAndOnlyOnceWhenRecycledTwice() {
        List<ISketchObj> list = GeometryPool.obtainList();
        list.add(new ISketchObj() { });
        GeometryPool.recycleList(list);
        // Recycling the same list twice pools it only once, so the second obtain gets a new list
        // instead of sharing the first.
        GeometryPool.recycleList(list);
        List<ISketchObj> first = GeometryPool.obtainList();
        List<ISketchObj> second = GeometryPool.obtainList();
        assertSame(list, first);
        assertTrue(first.isEmpty());
        assertNotSame(first, second);
    }

    @Test
    public void arrayOfWrongLengthIsNotPooled() {
        double[] wrong = new double[3];
        // The length-3 array is not taken into the pool, so obtain returns a different,
        // four-element array.
        GeometryPool.recycleDoubles4(wrong);
        double[] got = GeometryPool.obtainDoubles4();
        assertNotSame(wrong, got);
        assertTrue(got.length == 4);
    }

    @Test
    public void reusedTransformStartsFromIdentity() {
        AffineTransform t = GeometryPool.obtainTransform();
        t.rotate(1.0);
        t.translate(5, 7);
        // The rotation and translation are undone on the way back: the same object returns as the
        // identity.
        GeometryPool.recycleTransform(t);
        AffineTransform again = GeometryPool.obtainTransform();
        assertSame(t, again);
        assertTrue(again.isIdentity());
    }
}
