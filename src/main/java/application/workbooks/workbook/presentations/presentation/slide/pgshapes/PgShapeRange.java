/*
 * Extends ShapeRange with a relative flag that is read and written straight through the inherited
 * mShapeRange model, with no copy kept here.
 */
package application.workbooks.workbook.presentations.presentation.slide.pgshapes;

import application.workbooks.workbook.shapes.ShapeRange;

import emo.office.shape.ShapeRangeModel;

public class PgShapeRange extends ShapeRange {

	public PgShapeRange(ShapeRangeModel shapes){
		super(shapes);
	}

	public void setRelative(boolean relative) {
		mShapeRange.setRelative(relative);
	}

	public boolean isRelative() {
		return mShapeRange.isRelative();
	}
}
