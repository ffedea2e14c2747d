package emo.office.border;

import emo.ebeans.Menu;
import emo.ebeans.MenuItemButton;

import java.awt.Component;

import javax.swing.Action;

/**
 * The items of the border menu.
 */
public class BorderItems {

    /**
     * Adds the border item, which runs the action, to the menu.
     */
    public static void addBorderItems(Menu menu, Action action) {
        // A null text leaves the item with whatever text setAction gave it.
        menu.add(createItem(action, null));
    }

    /**
     * An item with the text that runs the action.
     */
    public static Component createItem(Action action, String text) {
        MenuItemButton item = new MenuItemButton(text);
        item.setAction(action);
        // Set after setAction, so a given text is the one shown.
        if (text != null) {
            item.setText(text);
        }
        return item;
    }
}
