package emo.system.actions;

import emo.api.view.SelectionModel;
import emo.ebeans.MenuItemButton;

/**
 * The commands of a kind of document: the menu and toolbar commands are dispatched to it, and it
 * is told when the page changes.
 */
public abstract class DispatchBase {

    public abstract SelectionModel getSelectionModel();

    /**
     * Runs the command; false when the command is not this dispatcher's.
     */
    public abstract boolean dispatchCommand(int cmd, int menuId, MenuItemButton button, int arg, int extra);

    protected void onPageChanged(int pageIndex) {
    }

    protected void onPageSelected(int pageIndex) {
    }
}
