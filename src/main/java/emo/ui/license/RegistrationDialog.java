/*
 * Shows the product-registration dialog. It has an intro text, two labelled fields filled from
 * ControlSystem.getInfo, a Register button and a Cancel button, and setVisible is called from the
 * constructor. Register opens the registration page and then closes the dialog, while Cancel is
 * bound to the dialog directly.
 */
package emo.ui.license;

import emo.ebeans.BaseDialog;
import emo.ebeans.GraphicsUtil;
import emo.ebeans.MnemonicButton;
import emo.help.topics.RegistrationStrings;
import emo.system.ControlSystem;
import emo.web.browser.BrowserLauncher;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * "产品注册"对话框：显示用户名和单位，"注册"打开产品注册网页。
 */
public class RegistrationDialog extends BaseDialog implements ActionListener
{
    /**
     * Shared by every instance. It is handed to init and overwritten with its result, so the value
     * carries from one opening to the next.
     */
    private static int dialogState;

    private MnemonicButton registerButton;

    public RegistrationDialog(Frame frame, boolean modal)
    {
        super(frame, modal);
        setTitle(RegistrationStrings.registrationTitle);
        JTextArea text = new JTextArea(RegistrationStrings.registrationIntro);
        text.setEditable(false);
        text.setLineWrap(true);
        text.setOpaque(false);
        GraphicsUtil.addComponent(text, contentPanel, 0, 0, 400, 100);
        // dialogState's neighbour dialogMinWidth serves both as each label's width and as the x of
        // the field beside it, so changing it moves labels and fields together.
        GraphicsUtil.addComponent(new JLabel(RegistrationStrings.usernameLabel), contentPanel, 0, 110,
                RegistrationStrings.dialogMinWidth, 22);
        // Filled once at construction from getInfo(38), and the field is not kept in a member. The
        // unit field below follows the same pattern with getInfo(39).
        GraphicsUtil.addComponent(new JTextField(ControlSystem.getInfo(38)), contentPanel,
                RegistrationStrings.dialogMinWidth, 110, 300, 22);
        GraphicsUtil.addComponent(new JLabel(RegistrationStrings.unitLabel), contentPanel, 0, 140,
                RegistrationStrings.dialogMinWidth, 22);
        GraphicsUtil.addComponent(new JTextField(ControlSystem.getInfo(39)), contentPanel,
                RegistrationStrings.dialogMinWidth, 140, 300, 22);
        registerButton = new MnemonicButton(RegistrationStrings.registerButton, 'R');
        registerButton.addActionListener(this);
        GraphicsUtil.addComponent(registerButton, contentPanel, 242, 175, 74, 22);
        closeButton = new MnemonicButton(RegistrationStrings.cancelButton);
        closeButton.bindDialog(this);
        GraphicsUtil.addComponent(closeButton, contentPanel, 326, 175, 74, 22);
        // The height 197 is the button row's top (175) plus the button height (22); the width 400
        // matches the intro text.
        dialogState = init(dialogState, 400, 197);
        setVisible(true);
    }

    public void actionPerformed(ActionEvent e)
    {
        // Unlike the user-rights dialog, this one closes right after opening the page.
        BrowserLauncher.openUrl(RegistrationStrings.registerUrl);
        close();
    }
}
