/*
 * Shows a modal custom currency format dialog that holds only a close button, sized 230 by 130 and
 * centred over the owner.
 */
package emo.file.options;

import emo.ebeans.BaseDialog;
import emo.ebeans.MnemonicButton;

/**
 * 自定义货币格式对话框，由编辑标签页的“自定义货币格式”按钮打开。
 */
public class CurrencyFormatDialog {

    /** 以 owner 为父窗口显示对话框，关闭后返回。 */
    public void showDialog(BaseDialog owner) {
        BaseDialog dialog = new BaseDialog(owner, true);
        dialog.setTitle("自定义货币格式");
        dialog.cancelButton = new MnemonicButton("关闭", dialog.getContentPane(), 130, 60, dialog);
        // The close button is passed as both default buttons, so the dialog offers no other
        // action.
        dialog.setDefaultButtons(dialog.cancelButton, dialog.cancelButton);
        dialog.setSize(230, 130);
        dialog.setLocationRelativeTo(owner);
        dialog.show();
    }
}
