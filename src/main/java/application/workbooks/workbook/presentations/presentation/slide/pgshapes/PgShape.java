/*
 * Adds action-setting access to a shape; reads and writes go through the mShape model held by the
 * Shape superclass, and getMPgShape returns that same model.
 */
package application.workbooks.workbook.presentations.presentation.slide.pgshapes;

import application.exceptions.MacroRunException;
import application.workbooks.workbook.presentations.presentation.slide.ActionSetting;
import application.workbooks.workbook.shapes.Shape;

import emo.office.shape.ShapeModel;

public class PgShape extends Shape {

	public PgShape(ShapeModel shape) {
		super(shape);
	}

	/**
	 * Only indexes 0 and 1 are accepted, and anything else raises MacroRunException; the returned
	 * ActionSetting receives both the stored value and the model.
	 */
	public ActionSetting getActionSetting(int AcMouseClick) {
		if (AcMouseClick <= 1 && AcMouseClick >= 0) {
			int actionSetting = mShape.getActionSettingValue(AcMouseClick);
			return new ActionSetting(actionSetting, mShape);
		}
		throw new MacroRunException("参数越界: "+AcMouseClick);
	}

	public void setActionSetting(ActionSetting actionSetting) {
		if (actionSetting==null) {
			throw new MacroRunException("参数不能为空: "+actionSetting);
		}
		mShape.setActionSettingValue(actionSetting.getMActionSetting());
	}

	public ShapeModel getMPgShape() {
		return mShape;
	}


}
