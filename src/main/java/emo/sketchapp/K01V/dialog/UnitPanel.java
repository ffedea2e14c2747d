/*
 * Lays out a units group box with three rows (angle, distance, other) and two columns (unit,
 * accuracy). Each combo box selection index maps onto an int in the shared ColorSettings. Column
 * positions come from the font width of the row labels, so the combo boxes line up. saveValues
 * compares each index with the stored value, writes only changes, and calls a paired enable setter
 * first.
 */
package emo.sketchapp.K01V.dialog;

import emo.ebeans.Theme;
import emo.ebeans.BasePanel;
import emo.ebeans.ComboChooser;
import emo.ebeans.BaseDialog;
import emo.ebeans.TextLabel;
import emo.common.event.listener.FontChangeListener;
import emo.text.font.FontInfo;
import emo.text.font.FontFactory;

public class UnitPanel extends BasePanel {

    private BaseDialog parent;
    private ColorSettings config;
    private ComboChooser angleUnitBox;
    /**
     * Order matters: the position is stored, not the text, so index 1 means 度.
     */
    private Object[] angleUnitNames = {"弧度", "度", "方向度"};
    private ComboChooser angleAccuracyBox;
    /**
     * Shared by all three accuracy boxes. Index n stands for a step of 10 to the minus n, from
     * whole units at 0 to 5.
     */
    private Object[] accuracyNames = {"单位", "十分之一", "百分之一", "千分之一", "万分之一", "十万分之一"};
    private ComboChooser distanceUnitBox;
    private Object[] distanceUnitNames = {"像素", "厘米", "英寸"};
    private ComboChooser distanceAccuracyBox;
    private ComboChooser slopeAccuracyBox;
    private int width;
    private int height;
    private int itemIndex;
    private FontChangeListener callback;
    private ComboChooser spareBox;

    public UnitPanel(BaseDialog dialog, ColorSettings config, int itemIndex, FontChangeListener callback) {
        this.parent = dialog;
        this.config = config;
        this.itemIndex = itemIndex;
        this.callback = callback;
        buildUI();
    }

    private void buildUI() {
        this.width = 378;
        this.height = 180;
        // Metrics of the theme's default font measure the row labels and column titles.
        FontInfo fontInfo = (FontInfo) FontFactory.getMetrics(Theme.DEFAULT_FONT);
        int spacing = 6;
        int posY = 0;

        BasePanel unitPanel = new BasePanel("单位", 370, 130);
        unitPanel.added(this, spacing, posY);

        // title row of the unit/accuracy columns
        posY = 20;

        String distLabel = "距离：";
        String angleLabel = "角度：";
        String direction = "其他";
        // The widest of the three row labels sets the label column, so every box in a column
        // starts at the same x.
        int labelWidth = Math.max(Math.max(fontInfo.stringWidth(angleLabel), fontInfo.stringWidth(distLabel)), fontInfo.stringWidth(direction));

        int labelX = 32;
        // The accuracy column starts after the label, a 120-wide unit box and a 24-pixel gap. With
        // 40-pixel labels that is 32 + 40 + 120 + 24 = 216.
        int comboX = labelX + labelWidth + 120 + 24;
        int gap = 8;
        // Centers the title over the 120-wide unit column. With a 24-pixel title and 40-pixel
        // labels it lands at 32 + 40 + 48 = 152.
        int titleOffsetX = labelX + labelWidth + (120 - fontInfo.stringWidth("单位")) / 2;

        new TextLabel("单位").placeIn(this, titleOffsetX, posY);
        int accuracyOffsetX = comboX + ((120 - fontInfo.stringWidth("精确度")) / 2);
        new TextLabel("精确度").placeIn(this, accuracyOffsetX, posY);

        // Rows land at y 43, 71 and 99, each 28 pixels apart.
        posY += 23;
        angleUnitBox = new ComboChooser(angleUnitNames, 120);
        // Only the unit boxes are given the row label and label width. The accuracy boxes are
        // placed bare at comboX.
        angleUnitBox.place(this, labelX, posY, new TextLabel(angleLabel), labelWidth, parent);
        angleAccuracyBox = new ComboChooser(accuracyNames, 120);
        angleAccuracyBox.placeIn(this, comboX, posY);

        posY += 28;
        distanceUnitBox = new ComboChooser(distanceUnitNames, 120);
        distanceUnitBox.place(this, labelX, posY, new TextLabel(distLabel), labelWidth, parent);
        distanceAccuracyBox = new ComboChooser(accuracyNames, 120);
        distanceAccuracyBox.placeIn(this, comboX, posY);

        posY += 28;
        // The other row has no unit box: only a label, a hint and an accuracy box.
        new TextLabel("其他").placeIn(this, labelX, posY);
        new TextLabel("(斜率，比...)").placeIn(this, labelX + labelWidth, posY);
        slopeAccuracyBox = new ComboChooser(accuracyNames, 120);
        slopeAccuracyBox.placeIn(this, comboX, posY);

        loadValues();
    }

    /**
     * Mapping: angle unit to step count, angle accuracy to stroke width, distance unit to dash
     * length, distance accuracy to smooth level, slope accuracy to inner shadow size.
     */
    private void loadValues() {
        angleUnitBox.setSelectedIndex(config.getStepCount());
        angleAccuracyBox.setSelectedIndex(config.getStrokeWidth());
        distanceUnitBox.setSelectedIndex(config.getDashLength());
        distanceAccuracyBox.setSelectedIndex(config.getSmoothLevel());
        slopeAccuracyBox.setSelectedIndex(config.getInnerShadowSize());
    }

    public void saveValues() {
        int angleUnit = angleUnitBox.getSelectedIndex();
        // Example: switching the angle unit from 弧度 (0) to 度 (1) calls setStrokeEnabled(true),
        // then setStepCount(1). An unchanged box writes nothing.
        if (angleUnit != config.getStepCount()) {
            config.setStrokeEnabled(true);
            config.setStepCount(angleUnit);
        }
        int angleAccuracy = angleAccuracyBox.getSelectedIndex();
        if (angleAccuracy != config.getStrokeWidth()) {
            config.setDashEnabled(true);
            config.setStrokeWidth(angleAccuracy);
        }
        int distanceUnit = distanceUnitBox.getSelectedIndex();
        if (distanceUnit != config.getDashLength()) {
            config.setSmoothEnabled(true);
            config.setDashLength(distanceUnit);
        }
        int distanceAccuracy = distanceAccuracyBox.getSelectedIndex();
        if (distanceAccuracy != config.getSmoothLevel()) {
            config.setInnerShadowEnabled(true);
            config.setSmoothLevel(distanceAccuracy);
        }
        int slopeAccuracy = slopeAccuracyBox.getSelectedIndex();
        if (slopeAccuracy != config.getInnerShadowSize()) {
            config.setOuterGlowEnabled(true);
            config.setInnerShadowSize(slopeAccuracy);
        }
    }

    public void release() {
        this.config = null;
    }
}
