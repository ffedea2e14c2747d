package emo.office.view;

import emo.ebeans.MenuItemButton;

import java.awt.Component;

import javax.swing.Action;

/**
 * The item of the view settings menu.
 */
public class ViewSettings {

    /**
     * An item with the text that runs the action.
     */
    public static Component createItem(Action action, String text) {
        MenuItemButton item = new MenuItemButton(text);
        item.setAction(action);
        // Set after setAction so this text is shown. Unlike the border items, a null text is set
        // too.
        item.setText(text);
        return item;
    }
}
