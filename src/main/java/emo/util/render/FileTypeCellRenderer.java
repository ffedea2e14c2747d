/*
 * Renders list entries with one reused panel. The entry's string is split at its first newline,
 * the part before it going to a fixed-width type label and the rest to a path label, and then the
 * panel is coloured for the selection state.
 */
package emo.util.render;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * Renders a list entry "type\npath" in two columns: the file type, then its folder.
 */
public class FileTypeCellRenderer extends JPanel implements ListCellRenderer {

    private JLabel typeLabel = new JLabel();
    private JLabel pathLabel = new JLabel();

    public FileTypeCellRenderer() {
        super(new BorderLayout());
        // The fixed 80-pixel width keeps the path column aligned across rows whatever the type
        // text's length.
        typeLabel.setPreferredSize(new Dimension(80, 18));
        add(typeLabel, BorderLayout.WEST);
        add(pathLabel, BorderLayout.CENTER);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        // A null entry becomes the text "null".
        String s = String.valueOf(value);
        // Only the first newline splits the entry. For "doc\nTemplates\nA", the type is "doc" and
        // the path is "Templates\nA".
        int i = s.indexOf('\n');
        typeLabel.setText(i < 0 ? s : s.substring(0, i));
        // With no newline the whole string is the type, and the path is cleared so the reused
        // panel does not show the previous row's path.
        pathLabel.setText(i < 0 ? "" : s.substring(i + 1));
        // Labels are not opaque by default, so this panel background is what marks the selected
        // row.
        setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        typeLabel.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
        pathLabel.setForeground(typeLabel.getForeground());
        setFont(list.getFont());
        return this;
    }
}
