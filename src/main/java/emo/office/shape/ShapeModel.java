package emo.office.shape;

/**
 * A shape of a slide. It keeps the shape's action setting, which serves both
 * the mouse click (0) and the mouse over (1).
 */
public class ShapeModel {

    private int actionSetting;

    public int getActionSettingValue(int kind) {
        return actionSetting;
    }

    public void setActionSettingValue(int actionSetting) {
        this.actionSetting = actionSetting;
    }
}
