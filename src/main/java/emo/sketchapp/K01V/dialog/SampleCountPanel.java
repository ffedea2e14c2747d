/*
 * Shows four numeric dials for sample counts inside a group box, plus a speed dial below it, all
 * tied to the shared ColorSettings. loadValues fills the dials from the four duration values and
 * the scale factor when the panel is built. saveValues writes all five back without comparing
 * first, unlike the unit and text panels.
 */
package emo.sketchapp.K01V.dialog;

import emo.ebeans.AngleDial;
import emo.ebeans.BaseDialog;
import emo.ebeans.BasePanel;
import emo.ebeans.TextLabel;
import emo.common.event.listener.FontChangeListener;

public class SampleCountPanel extends BasePanel {

    private BaseDialog parent;
    private ColorSettings config;
    private int width;
    private int height;

    private AngleDial traceSampleField;
    private AngleDial functionSampleField;
    private AngleDial maxTraceSamplesField;
    private AngleDial maxIterationSamplesField;
    private AngleDial speedField;

    public SampleCountPanel(BaseDialog dialog, ColorSettings config, int itemIndex, FontChangeListener callback) {
        this.parent = dialog;
        this.config = config;
        buildUI();
    }

    private void buildUI() {
        this.width = 378;
        this.height = 180;
        int spacing = 6;
        int posY = 0;

        BasePanel samplePanel = new BasePanel("样本数量", 370, 140);
        traceSampleField = new AngleDial(300, 1, 120);
        // Rows step down by 26 pixels, landing at y 20, 46, 72 and 98, each at x 24.
        traceSampleField.placeIn(samplePanel, spacing * 4, posY + 20, new TextLabel("新轨迹样本数量"), 200, parent);
        functionSampleField = new AngleDial(600, 1, 120);
        functionSampleField.placeIn(samplePanel, spacing * 4, posY + 40 + spacing, new TextLabel("新函数图像样本数量"), 200, parent);
        maxTraceSamplesField = new AngleDial(1000, 1, 120);
        maxTraceSamplesField.placeIn(samplePanel, spacing * 4, posY + 60 + spacing * 2, new TextLabel("最大轨迹样本数量"), 200, parent);
        maxIterationSamplesField = new AngleDial(4000, 1, 120);
        maxIterationSamplesField.placeIn(samplePanel, spacing * 4, posY + 80 + spacing * 3, new TextLabel("最大迭代样本数量"), 200, parent);
        samplePanel.added(this, spacing, posY);
        // The speed dial takes fractional values. It is placed on this panel itself, below the
        // 140-high group box, at x 30 and y 158, with mnemonic V on its label.
        speedField = new AngleDial(1.0, 0.1, 120, 1, "厘米/秒", null);
        speedField.placeIn(this, spacing * 5, posY + 140 + spacing * 3, new TextLabel("运动速度(V)", 'V'), 200, null);

        loadValues();
    }

    private void loadValues() {
        traceSampleField.setValue(config.getFastDuration());
        functionSampleField.setValue(config.getMediumDuration());
        maxTraceSamplesField.setValue(config.getSlowDuration());
        maxIterationSamplesField.setValue(config.getVerySlowDuration());
        speedField.setValue(config.getScaleFactor());
    }

    public void saveValues() {
        // Casting truncates toward zero, so a dial reading 300.9 is stored as 300.
        config.setFastDuration((int) traceSampleField.getValue());
        config.setMediumDuration((int) functionSampleField.getValue());
        config.setSlowDuration((int) maxTraceSamplesField.getValue());
        config.setVerySlowDuration((int) maxIterationSamplesField.getValue());
        // Unlike the counts, the speed keeps its fraction: 1.5 cm/s stays 1.5.
        config.setScaleFactor(speedField.getValue());
    }

    public void release() {
        config = null;
    }
}
