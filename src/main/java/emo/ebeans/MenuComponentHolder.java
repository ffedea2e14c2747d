package emo.ebeans;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Popup list of a combo box; the combo box is its client component.
 */
public class MenuComponentHolder extends BasicComboPopup {

    public MenuComponentHolder(JComboBox box) {
        super(box);
    }

    /**
     * comboBox is the BasicComboPopup field holding the box passed to the constructor.
     */
    public JComponent getClientComponent() {
        return comboBox;
    }

}
