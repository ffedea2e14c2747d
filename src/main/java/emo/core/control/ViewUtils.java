package emo.core.control;

import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;

import emo.text.control.DocumentContext;

/**
 * Closes the popups that are open over the document views.
 */
public class ViewUtils {

    /**
     * Closes the popup menu shown over the given view.
     */
    public static void closePopup(DocumentContext context) {
        // A view without a popup menu is left alone.
        JPopupMenu popup = context.getComponentPopupMenu();
        if (popup != null) {
            popup.setVisible(false);
        }
    }

    public static void closeAllPopups() {
        // Clearing the selected path closes every open menu and submenu, whatever view it belongs
        // to.
        MenuSelectionManager.defaultManager().clearSelectedPath();
    }
}
