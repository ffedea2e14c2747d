package emo.sketchapp.animation.motion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Shape;
import java.awt.geom.Line2D;

import org.junit.Test;

/**
 * The motion transform: a turned or moved outline comes back as a PathBuilder holding the moved
 * points.
 */
public class TransformTest {

    @Test
    public void turningAboutAnAnchorMovesThePoints() {
        // Quarter turn about the anchor (1,1). Points 1 and 2 to the right of the anchor end up 1
        // and 2 above it.
        Shape turned = Transform.getRotateInstance(Math.PI / 2, 1, 1)
                .createTransformedShape(new Line2D.Double(2, 1, 3, 1));
        // getCoords is only on PathBuilder, so the result type is part of what is checked.
        assertTrue(turned instanceof PathBuilder);
        // (2,1) and (3,1) a quarter turn about (1,1) land on (1,2) and (1,3)
        assertArrayEquals(new float[] {1, 2, 1, 3}, ((PathBuilder) turned).getCoords(), 1e-5f);
    }

    @Test
    public void aMovedPathIsMovedAgainAsAWhole() {
        Shape once = Transform.getTranslateInstance(5, -2).createTransformedShape(new Line2D.Double(0, 0, 1, 1));
        // Moving a PathBuilder again shifts every point. (0,0) goes to (5,-2) then (10,-4), and
        // (1,1) goes to (6,-1) then (11,-3).
        Shape twice = Transform.getTranslateInstance(5, -2).createTransformedShape(once);
        assertArrayEquals(new float[] {10, -4, 11, -3}, ((PathBuilder) twice).getCoords(), 1e-5f);
    }
}
