/*
 * Builds a notice dialog with one OK button that closes it. The constructor does not call
 * setVisible, so the caller decides when to show it.
 */
package emo.ui.notice;

import emo.ebeans.BaseDialog;
import emo.ebeans.GraphicsUtil;
import emo.ebeans.MnemonicButton;

import java.awt.Frame;

import javax.swing.JLabel;

/**
 * 提示对话框：显示一段提示文字，点击"确定"关闭。
 */
public class NoticeDialog extends BaseDialog
{
    private static int dialogState;

    public NoticeDialog(Frame frame, String message, boolean modal, boolean center)
    {
        super(frame, modal);
        setTitle("提示");
        // The html wrapping lets JLabel break long text over lines, but markup characters in
        // message are interpreted.
        JLabel label = new JLabel("<html>" + message + "</html>");
        GraphicsUtil.addComponent(label, contentPanel, 0, 0, 320, 60);
        addOkButton(new MnemonicButton("确定"));
        // Making OK the close button lets it dismiss the dialog like a Close button.
        closeButton = okButton;
        okButton.bindDialog(this);
        GraphicsUtil.addComponent(okButton, contentPanel, 246, 70, 74, 22);
        dialogState = init(dialogState, 320, 92);
    }
}
