/*
 * Lists the titles of the windows in AppState.frames. On OK it switches the application from the
 * current context to the chosen window and closes; Cancel closes without switching.
 */
package emo.widgets.select;

import emo.ebeans.BaseDialog;
import emo.ebeans.GraphicsUtil;
import emo.ebeans.MnemonicButton;
import emo.system.AppState;
import emo.system.DrawContext;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * 列出打开的文档窗口，确定后激活所选的窗口。
 */
public class ObjectDialog extends BaseDialog implements ActionListener
{
    private static int dialogState;

    private JList list;

    /**
     * Index i in the list is the title of frames[i].
     */
    private DrawContext[] frames;

    public ObjectDialog(Frame frame, boolean modal)
    {
        super(frame, modal);
        setTitle("窗口");
        // Keeps the array as it was at opening, so a later reassignment of AppState.frames does
        // not shift the list index to window mapping.
        frames = AppState.frames;
        String[] names = new String[frames.length];
        for (int i = 0; i < frames.length; i++)
        {
            names[i] = frames[i].getTitle();
        }
        list = new JList(names);
        // Nothing is preselected here, unlike SingleSelectDialog.
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        GraphicsUtil.addComponent(new JScrollPane(list), contentPanel, 0, 0, 260, 160);
        addOkButton(new MnemonicButton("确定"));
        okButton.addActionListener(this);
        GraphicsUtil.addComponent(okButton, contentPanel, 102, 170, 74, 22);
        cancelButton = new MnemonicButton("取消");
        cancelButton.bindDialog(this);
        GraphicsUtil.addComponent(cancelButton, contentPanel, 186, 170, 74, 22);
        dialogState = init(dialogState, 260, 192);
        setVisible(true);
    }

    public void actionPerformed(ActionEvent e)
    {
        int i = list.getSelectedIndex();
        // With no row selected, getSelectedIndex is -1 and OK just closes without switching.
        if (i >= 0)
        {
            AppState.switchContext(AppState.current, frames[i], true);
        }
        close();
    }
}
