/*
 * Lets a list show an icon beside its text when an entry is an {Icon, text} array.
 */
package emo.ui.renderer;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Renders an entry {icon, text} as the icon followed by the text.
 */
public class IconTextRenderer extends DefaultListCellRenderer {

    public Component getListCellRendererComponent(JList<?> list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        // A value that is not an Object[] is rendered as plain text, as by the default renderer,
        // with no icon.
        Object[] item = value instanceof Object[] ? (Object[]) value : null;
        JLabel label = (JLabel) super.getListCellRendererComponent(list,
                item != null ? item[1] : value, index, isSelected, cellHasFocus);
        // item[0] must be an Icon or null, or this cast throws.
        label.setIcon(item != null ? (Icon) item[0] : null);
        return label;
    }
}
