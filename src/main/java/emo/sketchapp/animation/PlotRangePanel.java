/*
 * Edits a CanvasSettings through a dialog panel with three AngleDial fields, a radio pair and a
 * checkbox. minField and maxField hold offsetX and offsetY, sampleField holds maxWidth, and the
 * radio pair maps to the initialized flag. The checkbox maps to the dirty flag and switches the
 * two range fields to show multiples of the pi field. The constructor runs buildUi, which lays out
 * the controls and ends with loadValues to copy the model in. applyValues writes the controls
 * back, and actionPerformed rescales the range fields when the checkbox toggles.
 */
package emo.sketchapp.animation;

import emo.ebeans.Theme;
import emo.ebeans.ComponentOwner;
import emo.ebeans.CheckBox;
import emo.ebeans.BasePanel;
import emo.ebeans.SkinRadioButton;
import emo.ebeans.BaseDialog;
import emo.ebeans.TextLabel;
import emo.ebeans.AngleDial;
import emo.sketchapp.model.attribute.CanvasSettings;
import emo.common.event.listener.FontChangeListener;
import emo.text.font.FontInfo;
import emo.text.font.FontFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PlotRangePanel extends BasePanel implements ActionListener {
    private BaseDialog parent;
    private CanvasSettings model;
    private int index;
    private FontChangeListener frame;
    private int width;
    private int height;
    private AngleDial minField;
    private AngleDial maxField;
    private AngleDial sampleField;
    private SkinRadioButton continuousBox;
    private SkinRadioButton discreteBox;
    private ComponentOwner group;
    private CheckBox checkbox;
    private TextLabel l1;
    private TextLabel l2;
    /**
     * Float approximation used both to divide values for display and to multiply them back on
     * apply, so both directions use the same factor.
     */
    private float pi = 3.141592F;

    /**
     * Only dialog, s and type are stored; the listener argument is not kept.
     */
    public PlotRangePanel(BaseDialog dialog, CanvasSettings s, int type, FontChangeListener fcl) {
        super();
        this.parent = dialog;
        this.model = s;
        this.index = type;
        buildUi();
    }

    /**
     * Positions are absolute pixels: the first group box sits at y 0 with height 50 and the second
     * at y 50 with height 80, inside a 362-wide panel.
     */
    public void buildUi() {
        width = 362;
        FontInfo f = (FontInfo) FontFactory.getFontMetrics(Theme.DIALOG_FONT);
        BasePanel panel = new BasePanel("\u8303\u56f4:", width - 16, 50);
        panel.added(this, 6, 0);
        int start = 16;
        int y = 20;

        minField = new AngleDial(-12.832, 0.002, 75, 4, null, null);
        minField.setLimit(-1000.0, 1000.0, true, false, -12.832);
        minField.enableCheck();
        minField.updateDisplay();
        minField.placeIn(this, start, y, null, -1, parent);
        l1 = new TextLabel("\u03c0");
        l1.placeIn(this, start + minField.getWidth(), y);

        // Advances the x cursor past the dial plus a 14-pixel gap that leaves room for l1.
        start += minField.getWidth() + 14;
        TextLabel label = new TextLabel("\u2264X\u2264");
        label.placeIn(this, start, y);
        start += label.getWidth() + 6;

        maxField = new AngleDial(12.832, 0.002, 75, 4, null, null);
        maxField.setLimit(-1000.0, 1000.0, true, false, 12.832);
        maxField.enableCheck();
        maxField.updateDisplay();
        maxField.placeIn(this, start, y, null, -1, parent);
        l2 = new TextLabel("\u03c0");
        l2.placeIn(this, start + minField.getWidth(), y);
        start += maxField.getWidth() + 14;

        checkbox = new CheckBox("\u4ee5\u03c0\u4e3a\u5355\u4f4d(U)", false, 'U');
        checkbox.addActionListener(this);
        checkbox.placeIn(this, start, y);

        panel = new BasePanel("\u56fe\u50cf:", width - 16, 80);
        panel.added(this, 6, 50);
        start = 40;
        y = 82;
        // Default and limit are 1 to 10000 samples, starting at 600.
        sampleField = new AngleDial(600, 1, 75);
        sampleField.setLimit(1.0, 10000.0, true, false, 600.0);
        sampleField.enableCheck();
        sampleField.updateDisplay();
        sampleField.placeIn(this, start, y, null, -1, parent);

        start += 78;
        TextLabel watcher = new TextLabel("\u4e2a\u6837\u672c(S)", 'S');
        watcher.placeIn(this, start, y);
        sampleField.setLabel(watcher);
        sampleField.bindDialog(parent);

        y = 70;
        // Right-aligns the radio buttons: with a label width of 60, start is 362 - 40 - 60 - 20 =
        // 242.
        start = width - 40 - f.stringWidth("\u8fde\u7eed(C)") - 20;
        continuousBox = new SkinRadioButton("\u8fde\u7eed(C)", true, 'C');
        continuousBox.placeIn(this, start, y);

        y += 26;
        discreteBox = new SkinRadioButton("\u79bb\u6563\u7684(D)", false, 'D');
        discreteBox.placeIn(this, start, y);

        // Grouping makes the two radio buttons mutually exclusive; index 0 is the continuous
        // button and index 1 the discrete one.
        group = new ComponentOwner();
        group.addButton(continuousBox);
        group.addButton(discreteBox);
        height = 148;

        loadValues();
    }

    /**
     * Must run after buildUi, since it dereferences every control, and before detachModel.
     */
    public void loadValues() {
        sampleField.setValue(model.getMaxWidth());
        // initialized true selects index 0, false selects index 1, mirroring the last line of
        // applyValues.
        group.setSelectedIndex(model.isInitialized() ? 0 : 1);
        checkbox.setSelected(model.isDirty());
        // In pi mode the stored offset is divided for display: an offsetX of 6.283184 shows as
        // 2.0.
        if (model.isDirty()) {
            l1.setVisible(true);
            l2.setVisible(true);
            minField.setValue(model.getOffsetX() / pi);
            maxField.setValue(model.getOffsetY() / pi);
        } else {
            l1.setVisible(false);
            l2.setVisible(false);
            minField.setValue(model.getOffsetX());
            maxField.setValue(model.getOffsetY());
        }
    }

    /**
     * Reverses loadValues; each setter runs only when the value differs, and a change to offsetX,
     * offsetY or maxWidth also sets hidden, readOnly or selectable respectively.
     */
    public void applyValues() {
        double valueX = minField.getValue();
        if (checkbox.isSelected())
            valueX = valueX * pi;
        model.setDirty(checkbox.isSelected());
        if (valueX != model.getOffsetX()) {
            model.setHidden(true);
            model.setOffsetX(valueX);
        }

        double valueY = maxField.getValue();
        if (checkbox.isSelected())
            valueY = valueY * pi;
        if (valueY != model.getOffsetY()) {
            model.setReadOnly(true);
            model.setOffsetY(valueY);
        }

        // The cast truncates any fraction, so 600.7 is stored as 600.
        int val = (int) sampleField.getValue();
        if (val != model.getMaxWidth()) {
            model.setSelectable(true);
            model.setMaxWidth(val);
        }
        model.setInitialized(group.getSelectedIndex() == 0);
    }

    /**
     * After this call loadValues and applyValues would dereference a null model.
     */
    public void detachModel() {
        this.model = null;
    }

    /**
     * Fixed at 148 by buildUi, matching the two stacked group boxes.
     */
    public int getPanelHeight() {
        return height;
    }

    public int getPanelWidth() {
        return width;
    }

    // Converts the range fields between plain values and multiples of pi.
    @Override
    public void actionPerformed(ActionEvent e) {
        // Rescales the current field contents rather than reloading from the model, so unapplied
        // edits survive the toggle, and the l1 and l2 labels appear only while pi mode is on.
        if(checkbox.isSelected()) {
            l1.setVisible(true);
            l2.setVisible(true);
            minField.setValue(minField.getValue() / pi);
            maxField.setValue(maxField.getValue() / pi);
        } else {
            l1.setVisible(false);
            l2.setVisible(false);
            minField.setValue(minField.getValue() * pi);
            maxField.setValue(maxField.getValue() * pi);
        }

    }
}
