package emo.ebeans;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;

/**
 * Tabbed pane of a dialog; in flat style it draws neither its background nor a border.
 */
public class TabbedPane extends JTabbedPane {

    public void setFlatStyle(boolean flat) {
        // Not opaque in flat style, so the parent shows through.
        setOpaque(!flat);
        setBorder(flat ? BorderFactory.createEmptyBorder() : null);
    }
}
