package emo.office.shape;

/**
 * A shape of a slide. It keeps one action setting for the mouse click (0) and one for the mouse
 * over (1); a setting's value carries its kind in its lowest bit, so it goes back to its own kind.
 */
public class ShapeModel {

    /**
     * Slot 0 starts at 0 and slot 1 at 1, so each starts with its own kind's bit.
     */
    private final int[] actionSettings = {0, 1};

    /**
     * kind must be 0 or 1; any other index throws.
     */
    public int getActionSettingValue(int kind) {
        return actionSettings[kind];
    }

    public void setActionSettingValue(int actionSetting) {
        // The lowest bit picks the slot: 6 goes to slot 0 and 7 to slot 1.
        this.actionSettings[actionSetting & 1] = actionSetting;
    }
}
