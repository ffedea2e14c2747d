/*
 * Extends AffineTransform so that transforming a shape yields a PathBuilder path, and adds factory
 * methods that return this subclass instead of a plain AffineTransform.
 */
package emo.sketchapp.animation.motion;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;

public class Transform extends AffineTransform
{

    private static final long serialVersionUID = 1L;

    /**
     * One shared instance, and Transform is mutable, so changing it changes it for every holder.
     */
    public static final Transform IDENTITY = new Transform();

    @Override
    public Shape createTransformedShape(Shape pSrc)
    {
        // A null shape gives null instead of an exception.
        if (pSrc == null)
        {
            return null;
        }
        // A PathBuilder transforms itself, so no path iteration is needed.
        if (pSrc instanceof PathBuilder)
        {
            return ((PathBuilder)pSrc).transformed(this);
        }
        // The iterator applies this transform, so the new path gets already transformed points and
        // keeps the source's winding rule.
        final PathIterator pi = pSrc.getPathIterator(this);
        final PathBuilder p = new PathBuilder(pi.getWindingRule());
        p.appendPath(false, pi);
        return p;
    }

    public void reset()
    {
        // Sets the identity matrix.
        setTransform(1.0, 0, 0, 1.0, 0, 0);
    }

    public static AffineTransform getTranslateInstance(double mx, double my)
    {
        Transform t = new Transform();
        t.setToTranslation(mx, my);
        return t;
    }

    public static AffineTransform getRotateInstance(double theta, double anchorx, double anchory)
    {
        Transform t = new Transform();
        t.setToRotation(theta, anchorx, anchory);
        return t;
    }
}
