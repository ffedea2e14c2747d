/*
 * Wraps the shape model given to its constructor in a field that subclasses can reach.
 */
package application.workbooks.workbook.shapes;

import emo.office.shape.ShapeModel;

public class Shape {

	protected ShapeModel mShape;

	public Shape(ShapeModel shape) {
		this.mShape = shape;
	}
}
