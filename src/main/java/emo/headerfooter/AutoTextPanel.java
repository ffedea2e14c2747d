package emo.headerfooter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import emo.system.config.autocorrect.AutoCorrectData;
import emo.system.config.autocorrect.RowSearch;

/**
 * The auto-text page of the auto-correct dialog: a field for the entry, the list of auto-text
 * entries and the option to show the auto-text tip. Adding and deleting change the shown list;
 * the stored list changes only when the dialog is confirmed.
 */
public class AutoTextPanel extends JPanel implements ActionListener {
    public JTextField textField = new JTextField();
    private final DefaultListModel entries = new DefaultListModel();
    private final JList list = new JList(entries);
    private final JCheckBox tipBox = new JCheckBox("显示自动图文集提示");
    private final JButton addButton = new JButton("添加");
    private final JButton deleteButton = new JButton("删除");

    public AutoTextPanel(Object owner, int type) {
        super(null);
        Vector stored = AutoCorrectData.getAutoTextEntries(false);
        for (int i = 0; i < stored.size(); i++) {
            entries.addElement(stored.get(i));
        }
        tipBox.setSelected(RowSearch.isShowAutoTextTip());
        addButton.addActionListener(this);
        deleteButton.addActionListener(this);
        // placed as on the dialog's other pages, clear of the bottom of the tab
        add(textField).setBounds(8, 8, 372, 22);
        add(new JScrollPane(list)).setBounds(8, 36, 372, 250);
        add(tipBox).setBounds(8, 292, 372, 20);
        add(addButton).setBounds(220, 319, 76, 22);
        add(deleteButton).setBounds(304, 319, 76, 22);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == addButton) {
            String s = textField.getText();
            if (s.trim().length() > 0 && !entries.contains(s)) {
                entries.addElement(s);
            }
        } else if (e.getSource() == deleteButton) {
            Object s = list.getSelectedValue();
            if (s != null) {
                entries.removeElement(s);
            }
        }
    }

    /** Sets whether the auto-text tip is shown. */
    public void setOption(boolean show) {
        tipBox.setSelected(show);
    }

    /** Stores the shown list as the auto-text entries, and the tip option. */
    public void applyText() {
        Vector stored = AutoCorrectData.getAutoTextEntries(false);
        for (int i = stored.size() - 1; i >= 0; i--) {
            if (!entries.contains(stored.get(i))) {
                AutoCorrectData.deleteAutoTextEntry((String) stored.get(i));
            }
        }
        for (int i = 0; i < entries.size(); i++) {
            if (!stored.contains(entries.get(i))) {
                AutoCorrectData.addAutoTextEntry((String) entries.get(i));
            }
        }
        RowSearch.setShowAutoTextTip(tipBox.isSelected());
    }

    /** Drops the shown list when the dialog closes. */
    public void cleanup() {
        entries.clear();
    }

}
