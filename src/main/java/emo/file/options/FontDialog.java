/*
 * Online update options dialog. The constructor reads the update option and the check interval
 * into both the initial and the selected static fields, builds a combo box and a spinner from
 * them, then shows the dialog. Only OK copies the controls back into the selected fields, so after
 * a cancel each selected field still equals its initial one, and a comparison shows no change.
 */
package emo.file.options;

import emo.calc.settings.CalcSettings;
import emo.ebeans.AngleDial;
import emo.ebeans.BaseDialog;
import emo.ebeans.ComboChooser;
import emo.ebeans.MnemonicButton;
import emo.ebeans.TextLabel;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 在线升级选项对话框。选择保存在静态字段中，由选项对话框在确定时与打开时的值比较后保存。
 */
public class FontDialog extends BaseDialog implements ActionListener {
    static int initialOption;
    static int selectedOption;
    static int initialInterval;
    static int selectedInterval;

    /**
     * Kept static so the value that init returns carries over to the next dialog opened.
     */
    private static int windowHandle;

    private ComboChooser optionCombo;
    private AngleDial intervalSpinner;

    public FontDialog(Dialog parent, boolean modal) {
        super(parent, modal);
        setTitle("在线升级选项");
        initialOption = selectedOption = CalcSettings.getUpdateOption();
        initialInterval = selectedInterval = CalcSettings.getUpdateInterval();

        optionCombo = new ComboChooser(new String[] {"自动升级", "有新版本时提示", "不检查升级"}, 150);
        optionCombo.place(contentPanel, 0, 0, new TextLabel("升级方式(U):", 'U'), 100, this);
        // The option number is used as the combo index, so 0 to 2 map to the three choices in list
        // order.
        optionCombo.setSelectedIndex(selectedOption);
        intervalSpinner = new AngleDial(selectedInterval, 1, 60);
        // 检查间隔为 1 到 30 天
        intervalSpinner.setLimit(1.0D, 30.0D, true, false, 7.0D);
        intervalSpinner.setValue(selectedInterval);
        intervalSpinner.placeIn(contentPanel, 0, 30, new TextLabel("检查间隔(天)(I):", 'I'), 100, this);

        okButton = new MnemonicButton("确定", contentPanel, 102, 66, this);
        cancelButton = new MnemonicButton("取消", contentPanel, 176, 66, this);
        okButton.addActionListener(this);
        windowHandle = init(windowHandle, 250, 88);
        // show is the last step, so every field and control is set before the dialog appears.
        show();
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
            selectedOption = optionCombo.getSelectedIndex();
            // The cast drops any fraction, so 7.9 is stored as 7.
            selectedInterval = (int) intervalSpinner.getValue();
            close();
        }
    }
}
