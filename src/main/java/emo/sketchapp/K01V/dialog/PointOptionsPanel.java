/*
 * Shows two check boxes in a text group box and maps them onto flags of the shared ColorSettings.
 * loadValues copies the settings into the boxes when the panel is built. saveValues writes back
 * only what changed. The first box is tied to the shadow setting; the second is tied to both the
 * grid and guide settings.
 */
package emo.sketchapp.K01V.dialog;

import emo.ebeans.BasePanel;
import emo.ebeans.BaseDialog;
import emo.ebeans.CheckBox;
import emo.common.event.listener.FontChangeListener;

public class PointOptionsPanel extends BasePanel {

    private BaseDialog parent;
    private ColorSettings config;
    private CheckBox newPointsCheck;
    private CheckBox measuredCheck;
    private int width;
    private int height;
    private int itemIndex;
    private FontChangeListener callback;

    public PointOptionsPanel(BaseDialog dialog, ColorSettings config, int itemIndex, FontChangeListener callback) {
        this.parent = dialog;
        this.config = config;
        this.itemIndex = itemIndex;
        this.callback = callback;
        buildUI();
    }

    private void buildUI() {
        this.width = 378;
        this.height = 180;
        int spacing = 6;
        int posY = 0;

        // Group box 370x80 at (6, 0). The check boxes sit inside it at x 24, y 20 and y 46.
        BasePanel textPanel = new BasePanel("文本", 370, 80);
        textPanel.added(this, spacing, posY);

        int offsetX = 24;
        int lineSpacing = 20;
        posY += lineSpacing;
        newPointsCheck = new CheckBox("所有新建的点", false, '\0');
        newPointsCheck.placeIn(textPanel, offsetX, posY);
        posY += 26;
        measuredCheck = new CheckBox("度量过的对象", true, '\0');
        measuredCheck.placeIn(textPanel, offsetX, posY);

        loadValues();
    }

    private void loadValues() {
        newPointsCheck.setSelected(config.getShadowEnabled());
        measuredCheck.setSelected(config.getGridEnabled());
    }

    public void saveValues() {
        boolean newPointsChecked = newPointsCheck.isSelected();
        // A changed value first calls setBorderEnabled(true), then stores the new value. An
        // unchanged one leaves the settings untouched.
        if (newPointsChecked != config.getShadowEnabled()) {
            config.setBorderEnabled(true);
            config.setShadowEnabled(newPointsChecked);
        }
        boolean measuredChecked = measuredCheck.isSelected();
        if (measuredChecked != config.getGridEnabled()) {
            config.setRulerEnabled(true);
            config.setGridEnabled(measuredChecked);
        }
        // Guide is compared separately, so it is written even when grid already matched. Example:
        // grid true, guide false, box checked.
        if (measuredChecked != config.getGuideEnabled()) {
            config.setSnapEnabled(true);
            config.setGuideEnabled(measuredChecked);
        }
    }

    public void release() {
        this.config = null;
    }
}
