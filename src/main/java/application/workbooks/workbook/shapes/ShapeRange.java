/*
 * Wraps the shape range model given to its constructor in a field that subclasses can reach.
 */
package application.workbooks.workbook.shapes;

import emo.office.shape.ShapeRangeModel;

public class ShapeRange {

	protected ShapeRangeModel mShapeRange;

	public ShapeRange(ShapeRangeModel shapes) {
		this.mShapeRange = shapes;
	}
}
