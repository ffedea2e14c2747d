package emo.shape.fill;

import java.awt.Paint;
import java.awt.Rectangle;

/**
 * A paint that can be fitted to new bounds after it was built.
 */
public interface ResizablePaint extends Paint {

	/**
	 * Changes this paint in place, so later painting fills rect.
	 */
	void setBounds(Rectangle rect);
}
