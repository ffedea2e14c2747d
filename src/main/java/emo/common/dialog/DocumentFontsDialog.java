/*
 * Shows the given font names in a scrolling list, with a single close button, in a dialog over the
 * parent.
 */
package emo.common.dialog;

import emo.common.BarKey;
import emo.common.event.listener.FontChangeListener;
import emo.ebeans.BaseDialog;
import emo.ebeans.MnemonicButton;

import java.awt.Dialog;

import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Lists the fonts a document carries with it.
 */
public class DocumentFontsDialog extends BaseDialog {

    public DocumentFontsDialog(Dialog parent, boolean modal, String[] fonts, BarKey document,
            FontChangeListener listener) {
        super(parent, modal);
        setTitle("文档字体");
        JScrollPane list = new JScrollPane(new JList(fonts));
        list.setBounds(0, 0, 240, 160);
        contentPanel.add(list);
        cancelButton = new MnemonicButton("关闭", contentPanel, 166, 170, this);
        // Sizing runs after the list and button are added, and show() comes last so the dialog
        // appears complete.
        init(0, 240, 192);
        show();
    }
}
