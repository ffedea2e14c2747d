/*
 * Builds and shows the user-rights dialog. It holds a read-only wrapped notice, a Connect button
 * and a Close button at fixed pixel positions, and calls setVisible from the constructor. Only
 * Connect reports to actionPerformed, because Close is wired to the dialog through bindDialog.
 */
package emo.ui.license;

import emo.ebeans.BaseDialog;
import emo.ebeans.GraphicsUtil;
import emo.ebeans.MnemonicButton;
import emo.help.topics.RegistrationStrings;
import emo.web.browser.BrowserLauncher;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextArea;

/**
 * "用户权利"对话框：未注册时提示先注册，"连接"打开产品注册网页。
 */
public class LicenseInfoDialog extends BaseDialog implements ActionListener
{
    /**
     * Shared by every instance. It is passed to init and replaced by init's result, so each new
     * dialog starts from the value the previous one left.
     */
    private static int dialogState;

    private MnemonicButton connectButton;

    public LicenseInfoDialog(Frame frame, boolean modal)
    {
        super(frame, modal);
        setTitle(RegistrationStrings.userRightsTitle);
        JTextArea text = new JTextArea(RegistrationStrings.registrationNotice);
        text.setEditable(false);
        text.setLineWrap(true);
        // Non-opaque, so the panel's background shows behind the notice and it does not look like
        // an input box.
        text.setOpaque(false);
        GraphicsUtil.addComponent(text, contentPanel, 0, 0, 400, 110);
        connectButton = new MnemonicButton(RegistrationStrings.connectButton, 'N');
        connectButton.addActionListener(this);
        GraphicsUtil.addComponent(connectButton, contentPanel, 242, 120, 74, 22);
        closeButton = new MnemonicButton(RegistrationStrings.closeButton, 'C');
        closeButton.bindDialog(this);
        GraphicsUtil.addComponent(closeButton, contentPanel, 326, 120, 74, 22);
        // The height 142 is the button row's top (120) plus the button height (22).
        dialogState = init(dialogState, 400, 142);
        setVisible(true);
    }

    public void actionPerformed(ActionEvent e)
    {
        // The dialog stays open after the page is requested; only Close dismisses it.
        BrowserLauncher.openUrl(RegistrationStrings.registerUrl);
    }
}
