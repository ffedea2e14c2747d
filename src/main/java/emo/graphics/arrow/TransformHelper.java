package emo.graphics.arrow;

import java.awt.geom.AffineTransform;

public class TransformHelper {

	/** A fresh identity transform for the caller to set. */
	public static AffineTransform getTransform() {
		// A new transform on each call, so changing it affects no other caller.
		return new AffineTransform();
	}
}
