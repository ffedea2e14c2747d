/*
 * Builds a modal options dialog with three tabs (units, colors, text), each panel sharing the same
 * ColorSettings, item index and FontChangeListener. OK makes every tab write into the shared
 * settings, then reports result code 0 to the listener. extraAction reports code 2 and drops the
 * settings reference. The unit and text panels read their values when built, so the settings must
 * be filled before the dialog is constructed.
 */
package emo.sketchapp.K01V.dialog;

import emo.ebeans.BaseDialog;
import emo.ebeans.MnemonicButton;
import emo.ebeans.TabbedPane;
import emo.common.event.listener.FontChangeListener;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ParamOptionsDialog extends BaseDialog implements ActionListener {
    private Frame parent;

    private TabbedPane tabPane;
    private UnitPanel unitPanel;
    private ColorSettingsPanel colorPanel;
    private PointOptionsPanel textPanel;
    private int dialogWidth;
    private int dialogHeight;
    private int resultCode;
    private ColorSettings config;
    private int itemIndex;
    private FontChangeListener callback;
    private SampleCountPanel sampleCountPanel;

    /**
     * Buttons must exist before addListeners runs. Both steps finish before init receives the
     * size, and resultCode is still 0 when it is passed in.
     */
    public ParamOptionsDialog(Frame parent, ColorSettings config, int itemIndex, FontChangeListener callback) {
        super(parent, true);
        this.parent = parent;
        this.config = config;
        this.itemIndex = itemIndex;
        this.callback = callback;

        buildUI();
        addListeners();
        this.resultCode = init(resultCode, dialogWidth, dialogHeight);
    }

    private void buildUI() {
        this.dialogWidth = 383;
        this.dialogHeight = 238;

        tabPane = new TabbedPane();
        contentPanel.add(tabPane);
        // The 210-pixel tab pane leaves the bottom 28 pixels of the 238-high dialog for the
        // buttons.
        tabPane.setBounds(0, 0, dialogWidth, 210);

        unitPanel = new UnitPanel(this, config, itemIndex, callback);
        colorPanel = new ColorSettingsPanel(this, config, itemIndex, callback);
        textPanel = new PointOptionsPanel(this, config, itemIndex, callback);
        sampleCountPanel = new SampleCountPanel(this, config, itemIndex, callback);

        tabPane.addTab("单位", unitPanel);
        tabPane.addTab("颜色", colorPanel);
        tabPane.addTab("文本", textPanel);

        setTitle("参数选项");

        // OK sits at x = 383 - 148 - 8 = 227 and y = 238 - 22 = 216. Cancel follows 82 pixels to
        // the right, at 309.
        int posX = dialogWidth - 148 - 8;
        int posY = dialogHeight - 22;

        okButton = new MnemonicButton("确定");
        okButton.placeIn(contentPanel, posX, posY, this);
        posX += 82;
        cancelButton = new MnemonicButton("取消");
        cancelButton.placeIn(contentPanel, posX, posY, this);
    }

    private void addListeners() {
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
    }

    /**
     * Cancel closes without saving anything.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == okButton) {
            saveValues();
            close();
            return;
        }
        if (source == cancelButton)
            close();
    }

    @Override
    public void extraAction() {
        // Sends code 2 with the same settings and index before the settings reference is cleared.
        callback.handleDialogResult(config, itemIndex, 2);
        if (okButton != null) {
            okButton.removeActionListener(this);
            okButton = null;
        } else if (cancelButton != null) {
            cancelButton.removeActionListener(this);
            cancelButton = null;
        }
        this.config = null;
    }

    /**
     * The listener is told only after all three panels have written, so it sees the full result.
     */
    public void saveValues() {
        this.unitPanel.saveValues();
        this.colorPanel.saveSettings();
        this.textPanel.saveValues();
        this.callback.handleDialogResult(this.config, this.itemIndex, 0);
    }
}
