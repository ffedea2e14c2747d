/*
 * Offers a modal list of names with single selection. The constructor blocks in setVisible until
 * the dialog closes. Afterwards getSelectedIndex gives the index chosen on OK, or -1 if the dialog
 * was closed otherwise.
 */
package emo.widgets.select;

import emo.ebeans.BaseDialog;
import emo.ebeans.GraphicsUtil;
import emo.ebeans.MnemonicButton;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * 从一组名称中选出一项的对话框（模态）：确定后 getSelectedIndex 返回所选项，取消时为 -1。
 */
public class SingleSelectDialog extends BaseDialog implements ActionListener
{
    private static int dialogState;

    private JList list;

    /**
     * Starts at -1, and only OK overwrites it, so a cancel leaves -1.
     */
    private int selected = -1;

    public SingleSelectDialog(Frame frame, String[] names)
    {
        super(frame, true);
        setTitle("选择");
        list = new JList(names);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The first name starts selected, so pressing OK without clicking returns 0.
        list.setSelectedIndex(0);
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
        // Still -1 if the user cleared the selection before pressing OK.
        selected = list.getSelectedIndex();
        close();
    }

    public int getSelectedIndex()
    {
        return selected;
    }
}
