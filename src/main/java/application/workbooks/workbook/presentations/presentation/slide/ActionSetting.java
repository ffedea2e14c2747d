package application.workbooks.workbook.presentations.presentation.slide;

import emo.office.shape.ShapeModel;

/**
 * The action setting of a slide shape, as the macro interface hands it out: the setting's value
 * and the shape it belongs to.
 */
public class ActionSetting {

    private int mActionSetting;
    private ShapeModel mShape;

    /**
     * Both values are stored as given, but only the setting value has a getter.
     */
    public ActionSetting(int actionSetting, ShapeModel shape) {
        this.mActionSetting = actionSetting;
        this.mShape = shape;
    }

    public int getMActionSetting() {
        return mActionSetting;
    }
}
