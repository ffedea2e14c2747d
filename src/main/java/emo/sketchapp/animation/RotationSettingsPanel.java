/*
 * Edits a GridSettings model through a scale-visibility box, two three-entry position combos, two
 * numeric fields and two π-unit boxes. The constructor builds the controls and copies the model
 * into them with refreshState. apply copies every control back in one pass, with no listeners or
 * change tracking in between. Combo selections are stored as plain indexes, so the order of the
 * option arrays defines what each stored value means.
 */
package emo.sketchapp.animation;

import emo.ebeans.Theme;
import emo.ebeans.BaseDialog;
import emo.ebeans.CheckBox;
import emo.ebeans.BasePanel;
import emo.ebeans.ComboChooser;
import emo.ebeans.AngleDial;
import emo.ebeans.TextLabel;
import emo.sketchapp.model.attribute.GridSettings;
import emo.common.event.listener.FontChangeListener;
import emo.text.font.FontInfo;
import emo.text.font.FontFactory;

public class RotationSettingsPanel extends BasePanel {
    private emo.ebeans.BaseDialog parent;
    private GridSettings model;
    private int mode;
    private FontChangeListener listener;
    private int width;
    private int height;
    private ComboChooser xAxisCombo;
    private ComboChooser yAxisCombo;
    private emo.ebeans.TextLabel xAxisLabel;
    private emo.ebeans.TextLabel yAxisLabel;
    /**
     * The order of these entries fixes the index 0, 1 or 2 stored in gridSize by the X-axis combo.
     */
    private Object oneAxisData[] = new Object[]{"上方", "穿透", "下方"};
    /**
     * Same for gridStyle, which the Y-axis combo sets.
     */
    private Object allAxisData[] = new Object[]{"右方", "穿透", "左方"};
    private AngleDial scaleHeightField;
    private AngleDial angleField;
    private CheckBox showScaleBox;
    private CheckBox xUsePiBox;
    private CheckBox yUsePiBox;

    public RotationSettingsPanel(emo.ebeans.BaseDialog parent, GridSettings model, int mode, FontChangeListener listener) {
        super();
        this.parent = parent;
        this.model = model;
        this.mode = mode;
        this.listener = listener;
        initComponents();
    }

    /**
     * In the left box each row is 23 pixels below the previous one, giving y 23, 46, 69, 92 and
     * 115. The right box starts at x 166, just past the left box's 6 + 158.
     */
    private void initComponents() {

        this.width = 362;
        FontInfo font = (FontInfo) FontFactory.getFontMetrics(Theme.DIALOG_FONT);
        int theta = 6;
        int ty = 0;
        BasePanel hueGroup;
        BasePanel cursorGroup;

        hueGroup = new BasePanel("刻度", 158, 150);
        hueGroup.setTitleMode('N');
        hueGroup.added(this, theta, ty);
        int gap = 12;
        ty += 23;
        showScaleBox = new emo.ebeans.CheckBox("刻度显示(S)", true, 'S');
        showScaleBox.placeIn(this, gap, ty);
        gap = 30;
        ty += 23;
        xAxisLabel = new emo.ebeans.TextLabel("X轴刻度位置(X)", 'X');
        xAxisLabel.placeIn(this, gap, ty);
        gap = 40;
        ty += 23;
        xAxisCombo = new ComboChooser(oneAxisData, 90);
        xAxisCombo.placeIn(this, gap, ty);
        xAxisCombo.setLabel(xAxisLabel);
        xAxisCombo.setDialog(parent);
        gap = 30;
        ty += 23;
        yAxisLabel = new emo.ebeans.TextLabel("Y轴刻度位置(Y)", 'Y');
        yAxisLabel.placeIn(this, gap, ty);
        gap = 40;
        ty += 23;
        yAxisCombo = new ComboChooser(allAxisData, 90);
        yAxisCombo.placeIn(this, gap, ty);
        yAxisCombo.setLabel(yAxisLabel);
        yAxisCombo.setDialog(parent);
        cursorGroup = new BasePanel("其他", 196, 150);
        cursorGroup.added(this, 166, 0);
        // The right column x is 166 + 6 + 12 = 184.
        theta = 166 + theta + 12;
        ty = 23;
        scaleHeightField = new AngleDial(1.31, 0.1, 80, 2, "毫米", null);
        scaleHeightField.setLimit(1.0, 100.0, true, false, 1.0);
        scaleHeightField.enableCheck();
        scaleHeightField.applyLimit();
        scaleHeightField.placeIn(this, theta, ty, new emo.ebeans.TextLabel(
                "主刻度高度(E)", 'E'), 90, parent);
        ty += 26;
        angleField = new AngleDial(0.0, 1.0, 80, 2, "°", null);
        angleField.setLimit(-360.0, 360.0, true, false, 1.0);
        angleField.enableCheck();
        angleField.applyLimit();
        ty += 23;
        // Rows in the right column fall at y 23 and 49, then 72 and 119 for the two π boxes.
        xUsePiBox = new emo.ebeans.CheckBox("X轴以π为单位(U)", false, 'U');
        xUsePiBox.placeIn(this, theta, ty);
        ty += 47;
        yUsePiBox = new emo.ebeans.CheckBox("Y轴以π为单位(A)", false, 'A');
        yUsePiBox.placeIn(this, theta, ty);
        // A height of 157 leaves room under the 150-pixel-tall boxes.
        this.height = 157;
        refreshState();
    }

    /**
     * Each control is paired with one model getter, and apply uses the matching setters in the
     * same pairs.
     */
    private void refreshState() {
        showScaleBox.setSelected(model.isEnabled());
        xAxisCombo.setSelectedIndex(model.getGridSize());
        yAxisCombo.setSelectedIndex(model.getGridStyle());
        scaleHeightField.setValue(model.getRatio());
        angleField.setValue(model.getOffset());
        xUsePiBox.setSelected(model.isSnapping());
        yUsePiBox.setSelected(model.isLocked());
    }

    /**
     * Numeric field values are narrowed with a float cast before they are stored.
     */
    public void apply() {
        model.setEnabled(showScaleBox.isSelected());
        model.setGridSize(xAxisCombo.getSelectedIndex());
        model.setGridStyle(yAxisCombo.getSelectedIndex());
        model.setRatio((float) scaleHeightField.getValue());
        model.setOffset((float) angleField.getValue());
        model.setSnapping(xUsePiBox.isSelected());
        model.setLocked(yUsePiBox.isSelected());
    }

    /**
     * After this, apply and refreshState would fail on the null model.
     */
    public void dispose() {
        model = null;
    }

    public int getPreferredHeight() {
        return this.height;
    }

    public int getPreferredWidth() {
        return this.width;
    }
}
