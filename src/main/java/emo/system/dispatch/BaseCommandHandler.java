package emo.system.dispatch;

import emo.ebeans.MenuItemButton;
import emo.ebeans.data.Dispatcher;

/**
 * A command handler that leaves alone the commands its subclass does not take.
 */
public class BaseCommandHandler extends Dispatcher {

    /**
     * Empty, so a command the subclass does not override is dropped.
     */
    public void handle(int command, int drawArg1, MenuItemButton handler, int arg0, int arg1) {
    }
}
