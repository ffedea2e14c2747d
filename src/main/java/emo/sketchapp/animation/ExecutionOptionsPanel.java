/*
 * Builds a fixed-size options panel that edits a ViewOptions: whether actions run simultaneously
 * or in sequence, three before-start flags, the stop condition, and one timing value. The
 * constructor lays out every control and loads it from the model through refreshState. Only after
 * that does it register this panel as the action listener of the five radio buttons. Mode and
 * stop-condition clicks only change which controls are visible or enabled, and nothing reaches the
 * model until apply copies the control states back. A model index of -1 is the single-action case:
 * modeGroup stays null and the mode radios are never added to the panel.
 */
package emo.sketchapp.animation;

import emo.ebeans.Theme;
import emo.ebeans.BaseDialog;
import emo.ebeans.ComponentOwner;
import emo.ebeans.CheckBox;
import emo.ebeans.BasePanel;
import emo.ebeans.SkinRadioButton;
import emo.ebeans.TextLabel;
import emo.ebeans.AngleDial;
import emo.sketchapp.model.attribute.ViewOptions;
import emo.common.event.listener.FontChangeListener;
import emo.text.font.FontInfo;
import emo.text.font.FontFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ExecutionOptionsPanel extends BasePanel implements ActionListener {
    private emo.ebeans.BaseDialog parent;
    private ViewOptions model;
    private int mode;
    private FontChangeListener listener;
    private int width;
    private int height;
    private SkinRadioButton simultaneousRadio;
    private SkinRadioButton sequentialRadio;
    private ComponentOwner modeGroup;
    private CheckBox cancelAllBox;
    private CheckBox stopAllAnimBox;
    private CheckBox clearTracesBox;
    private BasePanel stopConditionPanel;
    private SkinRadioButton onActionEndBox;
    private SkinRadioButton onActionStartBox;
    private SkinRadioButton elapsedTimeBox;
    private ComponentOwner stopGroup;
    private AngleDial elapsedSpinner;
    private emo.ebeans.TextLabel secondsLabel;
    private AngleDial delaySpinner;
    private emo.ebeans.TextLabel delayUnitLabel;

    public ExecutionOptionsPanel(emo.ebeans.BaseDialog source, ViewOptions viewOptions, int mode, FontChangeListener listener) {
        super();
        this.parent = source;
        this.model = viewOptions;
        this.mode = mode;
        this.listener = listener;
        initComponents();
        // registerListeners dereferences the radio fields that initComponents creates, so swapping
        // these two calls would throw a NullPointerException.
        registerListeners();
    }

    /**
     * Places controls at absolute pixel positions in a panel 362 wide and 157 high. The group
     * boxes only frame the controls, and every control is added to this panel itself rather than
     * to a box.
     */
    private void initComponents() {
        this.width = 362;
        FontInfo font = (FontInfo) FontFactory.getFontMetrics(Theme.DIALOG_FONT);
        int theta = 6;
        int ty = 0;
        int pos;
        BasePanel hueGroup;

        hueGroup = new BasePanel("执行参数", 346, 50);
        hueGroup.setTitleMode('N');
        hueGroup.added(this, theta, ty);
        pos = theta
                + (font.stringWidth("执行参数") + 3);
        int gap = 24;
        ty = 20;
        simultaneousRadio = new SkinRadioButton("同时执行(S)", true,
                'S');
        sequentialRadio = new SkinRadioButton("顺序执行(O)", false,
                'O');
        // With index -1 a text label takes the place of the mode radios and modeGroup is left
        // null, which refreshState and apply later test to detect this case.
        if (model.getIndex() == -1) {
            new emo.ebeans.TextLabel("这个按钮只执行一个动作(无参数可选)").placeIn(this, gap, ty);
        } else {
            simultaneousRadio.addTo(this, gap, ty);
            // The second radio column starts at 362 / 2 + 16 = 197.
            gap = width / 2 + 16;
            sequentialRadio.addTo(this, gap, ty);
            modeGroup = new ComponentOwner();
            modeGroup.addButton(simultaneousRadio);
            modeGroup.addButton(sequentialRadio);
        }

        hueGroup = new BasePanel("开始前", 146,
                100);
        hueGroup.setTitleMode('N');
        hueGroup.added(this, theta, 50);
        pos = theta
                + (font.stringWidth("开始前") + 3);
        gap = 24;
        ty = 70;
        cancelAllBox = new emo.ebeans.CheckBox("取消所有选定(C)", false,
                'C');
        cancelAllBox.placeIn(this, gap, ty);
        // The check boxes are stacked 26 pixels apart, at y 70, 96 and 122.
        ty += 26;
        stopAllAnimBox = new emo.ebeans.CheckBox("停止所有动画(T)", false, 'T');
        stopAllAnimBox.placeIn(this, gap, ty);
        ty += 26;
        clearTracesBox = new emo.ebeans.CheckBox("清除所有轨迹(D)", false,
                'D');
        clearTracesBox.placeIn(this, gap, ty);
        gap = 153;
        ty = 50;

        onActionEndBox = new SkinRadioButton("末动作停止(E)", false,
                'E');
        onActionStartBox = new SkinRadioButton("首动作停止(F)",
                false, 'F');
        elapsedTimeBox = new SkinRadioButton("经过时间(A)", true, 'A');
        elapsedSpinner = new AngleDial(10.0, 0.1, 45, 2, null,
                null);

        secondsLabel = new emo.ebeans.TextLabel("秒");

        stopConditionPanel = new BasePanel("停止条件", 200, 100);
        stopConditionPanel.added(this, gap, ty);
        pos = gap
                + (font.stringWidth("停止条件") + 3);
        gap = 161;
        ty = 70;
        onActionEndBox.addTo(this, gap, ty);
        // The end-action stop choice cannot be picked in single-action mode; refreshState moves a
        // stored choice of 0 to 1 to match.
        if (model.getIndex() == -1)
            onActionEndBox.setEnabled(false);
        else
            onActionEndBox.setEnabled(true);
        ty += 26;
        onActionStartBox.addTo(this, gap, ty);
        ty += 26;
        elapsedTimeBox.addTo(this, gap, ty);
        // The order of these buttons fixes the stop index saved as depth: 0 onActionEndBox, 1
        // onActionStartBox, 2 elapsedTimeBox.
        stopGroup = new ComponentOwner();
        stopGroup.addButton(onActionEndBox);
        stopGroup.addButton(onActionStartBox);
        stopGroup.addButton(elapsedTimeBox);
        // The spinner sits just right of the elapsed-time radio at x = 161 + 20 + label width + 8.
        // A label 60 pixels wide puts the spinner at 249 and the seconds label at 297.
        gap = gap
                + (20 + font
                .stringWidth("经过时间(A)") + 8);
        elapsedSpinner.placeIn(this, gap, ty, null, -1, parent);
        gap = gap + 48;
        secondsLabel.placeIn(this, gap, ty);
        gap = 153;
        ty = 50;
        // The delay spinner and its unit label share the stop-condition area at y 100, and the
        // mode decides whether these or the stop controls are shown.
        delaySpinner = new AngleDial(0.1, 0.1, 45, 2, null, null);
        delayUnitLabel = new emo.ebeans.TextLabel("秒");

        pos = gap
                + (font.stringWidth("动作之间暂停") + 3);
        gap = 225;
        ty = 100;
        delaySpinner.placeIn(this, gap, ty, null, -1, parent);
        gap = gap + 48;
        delayUnitLabel.placeIn(this, gap, ty);

        this.height = 157;
        refreshState();
    }

    /**
     * Hides both the stop-condition set and the delay set, so each caller follows it with one show
     * method to leave a single set visible.
     */
    private void hideStopControls() {
        onActionEndBox.setVisible(false);
        onActionStartBox.setVisible(false);
        elapsedTimeBox.setVisible(false);
        elapsedSpinner.setVisible(false);
        secondsLabel.setVisible(false);
        delaySpinner.setVisible(false);
        delayUnitLabel.setVisible(false);
    }

    private void showElapsedControls() {
        onActionEndBox.setVisible(true);
        onActionStartBox.setVisible(true);

        elapsedTimeBox.setVisible(true);
        elapsedSpinner.setVisible(true);
        secondsLabel.setVisible(true);
    }

    private void showDelayControls() {
        delaySpinner.setVisible(true);
        delayUnitLabel.setVisible(true);
    }

    /**
     * Copies the model into the controls. The same frame-rate value feeds the elapsed spinner in
     * mode 0 and the delay spinner in mode 1. An index other than -1, 0 or 1 leaves visibility as
     * built.
     */
    private void refreshState() {
        if (modeGroup != null)
            modeGroup.setSelectedIndex(model.getIndex());
        if (model.getIndex() == 0) {
            hideStopControls();
            showElapsedControls();
            elapsedSpinner.setValue(model.getFrameRate());
        } else if (model.getIndex() == 1) {
            hideStopControls();
            showDelayControls();
            delaySpinner.setValue(model.getFrameRate());
        }
        // The check boxes map to model flags as cancelAll to preview, stopAllAnim to smooth and
        // clearTraces to animated; apply uses the same pairs.
        cancelAllBox.setSelected(model.isPreview());
        stopAllAnimBox.setSelected(model.isSmooth());
        clearTracesBox.setSelected(model.isAnimated());

        stopGroup.setSelectedIndex(model.getDepth());
        // Only the elapsed-time choice at index 2 uses a duration, so the spinner is enabled just
        // for that; actionPerformed keeps the same rule on clicks.
        if (model.getDepth() == 2)
            elapsedSpinner.setEnabled(true);
        else
            elapsedSpinner.setEnabled(false);
        // In single-action mode a stored depth of 0 would select the disabled end-action radio, so
        // it is shown as 1. For example, depth 0 selects onActionStartBox while depth 2 stays 2.
        // The spinner's enabled state above still follows the stored depth.
        if (model.getIndex() == -1) {
            stopGroup
                    .setSelectedIndex((model.getDepth() == 0 ? 1 : model.getDepth()));
            hideStopControls();
            showElapsedControls();
            elapsedSpinner.setValue(model.getFrameRate());
        }
    }

    /**
     * Writes the controls back to the model. The stop choice is saved even when its radios are
     * hidden in sequential mode.
     */
    public void apply() {
        if (modeGroup != null)
            model.setIndex(modeGroup.getSelectedIndex());
        model.setPreview(cancelAllBox.isSelected());
        model.setAnimated(clearTracesBox.isSelected());
        model.setSmooth(stopAllAnimBox.isSelected());
        model.setDepth(stopGroup.getSelectedIndex());
        // When modeGroup is null (single action), the elapsed spinner's value is stored, because
        // that is the spinner shown.
        if (modeGroup == null || modeGroup.getSelectedIndex() == 0) {
            model.setFrameRate((float) elapsedSpinner.getValue());
        } else {
            model.setFrameRate((float) delaySpinner.getValue());
        }
    }

    /**
     * Clears the model reference, so apply and refreshState must not be called after this.
     */
    public void dispose() {
        if (simultaneousRadio != null) {
            simultaneousRadio.removeActionListener(this);
            simultaneousRadio = null;
        } else if (sequentialRadio != null) {
            sequentialRadio.removeActionListener(this);
            sequentialRadio = null;
        } else if (onActionEndBox != null) {
            onActionEndBox.removeActionListener(this);
            onActionEndBox = null;
        } else if (onActionStartBox != null) {
            onActionStartBox.removeActionListener(this);
            onActionStartBox = null;
        } else if (elapsedTimeBox != null) {
            elapsedTimeBox.removeActionListener(this);
            elapsedTimeBox = null;
        }

        model = null;
    }

    public int getPreferredHeight() {
        return this.height;
    }

    public int getPreferredWidth() {
        return this.width;
    }

    private void registerListeners() {
        this.simultaneousRadio.addActionListener(this);
        this.sequentialRadio.addActionListener(this);
        this.onActionEndBox.addActionListener(this);
        this.onActionStartBox.addActionListener(this);
        this.elapsedTimeBox.addActionListener(this);
    }

    /**
     * Only UI state changes here: the mode radios swap the visible control set, and the stop
     * radios enable the duration spinner just for elapsed time.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == simultaneousRadio) {
            hideStopControls();
            showElapsedControls();
        } else if (source == sequentialRadio) {
            hideStopControls();
            showDelayControls();
        } else if (source == elapsedTimeBox) {
            elapsedSpinner.setEnabled(true);
        } else if (source == onActionEndBox || source == onActionStartBox) {
            elapsedSpinner.setEnabled(false);
        }
    }
}
