package emo.system.actions;

import emo.api.view.SelectionModel;
import emo.ebeans.MenuItemButton;
import emo.ebeans.data.Dispatcher;

/**
 * The commands of a kind of document: it claims the menu and toolbar commands it knows in
 * tryHandle (the rest are left alone), and it is told when the page changes.
 */
public abstract class DispatchBase extends Dispatcher {

    public abstract SelectionModel getSelectionModel();

    /**
     * Empty here; a kind of document overrides it for the commands it takes.
     */
    public void handle(int command, int drawArg1, MenuItemButton handler, int arg0, int arg1) {
    }

    /**
     * Empty hooks; a subclass overrides only the ones it needs.
     */
    protected void onPageChanged(int pageIndex) {
    }

    protected void onPageSelected(int pageIndex) {
    }
}
