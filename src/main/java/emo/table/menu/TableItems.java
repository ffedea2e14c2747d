package emo.table.menu;

import emo.ebeans.MenuItemButton;

import java.awt.Component;

import javax.swing.Action;

/**
 * The item of the table menu.
 */
public class TableItems {

    /**
     * An item with the text that runs the action.
     */
    public static Component createItem(Action action, String text) {
        MenuItemButton item = new MenuItemButton(text);
        item.setAction(action);
        // setAction takes the text from the action's name, so the text is set again after it.
        item.setText(text);
        return item;
    }
}
