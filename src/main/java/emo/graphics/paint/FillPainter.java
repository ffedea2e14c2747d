package emo.graphics.paint;

import emo.chart.model.ChartInfo;
import emo.doc.AttrStore;

import java.awt.Paint;
import java.awt.Shape;

/**
 * Fill of a shape read from its attribute set.
 */
public class FillPainter {

	/** The fill type of the set, or -1 when the set has no fill. */
	public static int getFillType(AttrStore attrs, int type, int index) {
		// hasFill is checked first, so a set with no entry gives -1 and not getFillType's default
		// of 0 (solid).
		return FillStyleUtil.hasFill(attrs, type, index) ? FillStyleUtil.getFillType(attrs, type, index) : -1;
	}

	/** The paint of the fill over the shape's bounds, in the given render mode. */
	public static Paint createPaint(AttrStore attrs, int type, int index, Shape shape, boolean opaque,
			ChartInfo scheme, int mode) {
		// Fixed extras: not absolute, style 0, fill not suppressed, no preview, not for print.
		return FillStyleUtil.getPaint(attrs, type, index, shape, opaque, scheme, mode, false, 0, false, false, false);
	}
}
