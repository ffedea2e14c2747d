/*
 * Shows whether an Upgrade folder exists under the program folder. It reports the folder's path or
 * says that there is none. The constructor does not call setVisible, so the caller must show the
 * dialog.
 */
package emo.upgrade;

import emo.ebeans.BaseDialog;
import emo.ebeans.GraphicsUtil;
import emo.ebeans.MnemonicButton;

import java.awt.Frame;
import java.io.File;

import javax.swing.JLabel;

/**
 * "升级"对话框：告诉用户本机上是否有升级程序。
 */
public class UpgradeDialog extends BaseDialog
{
    private static int dialogState;

    public UpgradeDialog(Frame frame, boolean modal, int mode)
    {
        super(frame, modal);
        setTitle("升级");
        // isDirectory is false both when the folder is missing and when Upgrade is a plain file.
        File upgrade = new File(PathProvider.getConfigRootPath(), "Upgrade");
        GraphicsUtil.addComponent(new JLabel(upgrade.isDirectory() ? "升级程序位于: " + upgrade.getPath()
                : "本机上没有升级程序。"), contentPanel, 0, 0, 320, 40);
        closeButton = new MnemonicButton("关闭(C)", 'C');
        closeButton.bindDialog(this);
        GraphicsUtil.addComponent(closeButton, contentPanel, 246, 50, 74, 22);
        // The height 72 is the button top (50) plus the button height (22).
        dialogState = init(dialogState, 320, 72);
    }
}
