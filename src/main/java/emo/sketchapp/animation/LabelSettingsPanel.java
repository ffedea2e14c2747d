/*
 * Edits the label of an ItemState: its name text, two visibility check boxes, a custom-tool flag,
 * and a style chosen through a FontDialog. The controls are built and loaded in the constructor.
 * Because the panel listens for its own component events, they are reloaded each time it is shown.
 * While the name is typed, keyReleased reports empty or non-empty to the value panel of the
 * enclosing PropertyDialog. apply writes values back and calls a change marker on the model
 * (setSelected, setHovered, setFocused) only for fields whose value differs.
 */
package emo.sketchapp.animation;

import emo.fonts.ElementStyle;
import emo.fonts.FontDialog;
import emo.ebeans.Theme;
import emo.sketchapp.model.attribute.ItemState;
import emo.ebeans.CheckBox;
import emo.ebeans.BasePanel;
import emo.ebeans.BaseDialog;
import emo.ebeans.KeyHandlerComponent;
import emo.ebeans.MnemonicButton;
import emo.ebeans.TextLabel;
import emo.common.MathConstants;
import emo.common.event.listener.FontChangeListener;
import emo.text.font.FontInfo;
import emo.text.font.FontFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class LabelSettingsPanel extends BasePanel implements ActionListener, FontChangeListener, ComponentListener, KeyListener {
    private BaseDialog parent;
    private ItemState model;
    private int mode;
    private FontChangeListener listener;
    private int width;
    private int height;
    private KeyHandlerComponent nameField;
    private CheckBox showLabelBox;
    private CheckBox hideLabelBox;
    private MnemonicButton styleButton;
    private CheckBox customToolBox;
    private int flags;
    private int kind;
    private PrecisionPanel statusHandler;

    public LabelSettingsPanel(BaseDialog parent, ItemState model, int mode, FontChangeListener listener, int sourceCode, int id) {
        super();
        this.parent = parent;
        this.model = model;
        this.mode = mode;
        this.listener = listener;
        this.addComponentListener(this);
        // kind and flags are stored before initComponents runs, because it and refreshState read
        // them.
        this.kind = sourceCode;
        this.flags = id;
        initComponents(id);
    }

    public void initComponents(int flag) {
        this.width = 362;
        FontInfo font = (FontInfo) FontFactory.getFontMetrics(Theme.DIALOG_FONT);
        int theta = 6;
        // A blank-titled box frames the name field, and the label is placed over its top edge at x
        // 16.
        BasePanel group = new BasePanel("         ", 346, 70);
        group.added(this, theta, 0);
        emo.ebeans.TextLabel hueLabel = new emo.ebeans.TextLabel("\u6807\u7b7e(L):", 'L');
        hueLabel.placeIn(this, theta + 10, 0);
        theta = 18;
        int ty = 30;
        this.nameField = new KeyHandlerComponent("", 326);
        this.nameField.placeIn(this, theta, ty);
        if (this.flags == 458770) {
            this.nameField.setEnabled(false);
        }
        this.nameField.setLabel(hueLabel);
        this.nameField.setDialog(this.parent);
        this.nameField.addKeyListener(this);
        theta = 6;
        ty = 82;
        this.showLabelBox = new emo.ebeans.CheckBox("显示标签(S)", true, 'S');
        this.showLabelBox.placeIn(this, theta, ty);
        // The style button is right-aligned at 362 - 6 - 74 = 282.
        theta = this.width - theta - 74;
        this.styleButton = new MnemonicButton("样式(T)...", 'T', this, theta, ty, this.parent);
        this.styleButton.addActionListener(this);
        theta = 6;
        ty += 26;
        this.hideLabelBox = new emo.ebeans.CheckBox("隐藏对象时显示标签(I)", true, 'I');
        this.hideLabelBox.placeIn(this, theta, ty);
        ty += 26;
        this.customToolBox = new emo.ebeans.CheckBox("在自定义工具中使用标签(O)", false, 'O');
        this.customToolBox.placeIn(this, theta, ty);
        // The last check box sits at y 134, giving a height of 134 + 20 + 40 = 194.
        this.height = ty + 20 + 40;
        refreshState();
    }

    /**
     * Reloads every control from the model; the mode, kind and flags codes decide which boxes are
     * shown and enabled.
     */
    void refreshState() {
        if (this.mode == 271) {
            this.showLabelBox.setVisible(false);
            this.hideLabelBox.setVisible(false);
        } else {
            this.showLabelBox.setVisible(true);
            this.showLabelBox.setSelected(this.model.isVisible());
            this.hideLabelBox.setVisible(true);
            this.hideLabelBox.setSelected(this.model.isReady());
        }
        // For kinds 14 and 7 both visibility boxes are forced off and disabled, so a later apply
        // leaves the model's visible and ready flags false.
        if (this.kind == 14 || this.kind == 7) {
            this.showLabelBox.setSelected(false);
            this.showLabelBox.setEnabled(false);
            this.hideLabelBox.setSelected(false);
            this.hideLabelBox.setEnabled(false);
            if (this.flags == 917508 || this.flags == 458752 || this.flags == 458770)
                this.customToolBox.setEnabled(false);
            else
                this.customToolBox.setEnabled(true);
        } else {
            this.showLabelBox.setEnabled(true);
            this.hideLabelBox.setEnabled(true);
            this.customToolBox.setEnabled(true);
        }
        if (this.flags == 458770)
            this.nameField.setEnabled(false);
        else
            this.nameField.setEnabled(true);
        this.nameField.selectAll();
        this.nameField.setOriginalText("");
        this.nameField.setText(this.model.getName());
        this.customToolBox.setSelected(this.model.isPressed());
    }

    /**
     * An empty name is stored as null. The ready flag is written every time, with no change
     * marker.
     */
    public void apply() {
        String str = this.nameField.getText();
        if (!str.equals(this.model.getName())) {
            this.model.setSelected(true);
            if (str.equals("")) {
                this.model.setName(null);
            } else {
                this.model.setName(str);
            }
        }
        boolean isSelectd = this.showLabelBox.isSelected();
        if (isSelectd != this.model.isVisible()) {
            this.model.setHovered(true);
            this.model.setVisible(isSelectd);
        }
        isSelectd = this.customToolBox.isSelected();
        if (isSelectd != this.model.isPressed()) {
            this.model.setFocused(true);
            this.model.setPressed(isSelectd);
        }
        this.model.setReady(this.hideLabelBox.isSelected());
    }

    /**
     * Only the style button registers this listener. This panel, a FontChangeListener, is passed
     * to the dialog, and handleDialogResult stores the chosen style.
     */
    public void actionPerformed(ActionEvent e) {
        new FontDialog(this.parent, true, this.model.getIcon(), 19, this).show();
    }

    public void dispose() {
        if (this.styleButton != null) {
            this.styleButton.removeActionListener(this);
            this.styleButton = null;
        }
        this.model = null;
    }

    public int getPreferredHeight() {
        return this.height;
    }

    public int getPreferredWidth() {
        return this.width;
    }

    /**
     * Updates the codes without touching the controls; they take effect at the next refreshState,
     * which componentShown runs.
     */
    public void setFlags(int sourceCode, int id) {
        this.kind = sourceCode;
        this.flags = id;
    }

    /**
     * Casts source to ElementStyle, so a non-null value of any other type throws
     * ClassCastException.
     */
    public Object handleDialogResult(Object source, int flag, int type) {
        this.model.setIcon((ElementStyle) source);
        return null;
    }

    public void componentHidden(ComponentEvent e) {

    }

    public void componentMoved(ComponentEvent e) {

    }

    public void componentResized(ComponentEvent e) {

    }

    /**
     * Re-reads the model on every show and fetches the value panel that keyReleased uses. The
     * parent must be a PropertyDialog or the cast throws. Exceptions from refreshState are caught
     * and dropped.
     */
    public void componentShown(ComponentEvent e) {
        this.nameField.requestFocus();
        statusHandler = ((PropertyDialog) parent).getValuePanel();
        try {
            refreshState();
        } catch (Exception ex) {
        }
    }

    public void keyPressed(KeyEvent e) {

    }

    /**
     * The status uses the trimmed text even when the field itself is not rewritten. For example, a
     * field holding only spaces gives an empty name and tag selection 1, while " x" gives 2.
     */
    public void keyReleased(KeyEvent e) {
        String text = this.nameField.getText();
        // name starts as the trimmed field text; releasing a space also normalizes it.
        String name = text.trim();
        // a typed space makes the name be normalized
        if (e.getKeyChar() == ' ') {
            name = MathConstants.normalize(text.trim());
            if (text != null && !text.equals(name)) {
                this.nameField.setText(name);

            }
        }
        // Nothing is reported until componentShown has set statusHandler.
        if (statusHandler != null) {
            if (name == null || name != null && name.length() == 0) {
                statusHandler.setTagSelection(1);
            } else if (name != null && name.length() > 0) {
                statusHandler.setTagSelection(2);
            }
        }
    }

    public void keyTyped(KeyEvent e) {

    }

}
