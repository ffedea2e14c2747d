package emo.system.dispatch;

import emo.ebeans.MenuItemButton;
import emo.ebeans.data.Dispatcher;

/**
 * A command handler of the insert commands: pictures, and the dialog whose result it applies.
 */
public class InsertCommandBase extends Dispatcher {

    /**
     * All hooks here are empty; a subclass overrides the ones it takes.
     */
    public void handle(int command, int drawArg1, MenuItemButton handler, int arg0, int arg1) {
    }

    public void insertPictures() {
    }

    public void openDialog() {
    }

    /**
     * values goes untouched to the override; this base does nothing with it.
     */
    public void applyDialogResult(Object values) {
    }
}
