package emo.system.dispatch;

import emo.ebeans.MenuItemButton;
import emo.ebeans.data.Dispatcher;

/**
 * A command handler of a document's toolbar, told when an edit and an auto fill start and end.
 */
public class CommandHandlerBase extends Dispatcher {

    /**
     * Empty hooks: each does nothing until a subclass overrides it.
     */
    public void handle(int command, int drawArg1, MenuItemButton handler, int arg0, int arg1) {
    }

    public void onEditAction() {
    }

    public void onAutoFillStart() {
    }

    public void onAutoFillEnd() {
    }

    public void onAutoFilter() {
    }
}
