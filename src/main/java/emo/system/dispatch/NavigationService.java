package emo.system.dispatch;

import emo.ebeans.MenuItemButton;
import emo.ebeans.data.Dispatcher;
import emo.system.StateDispatcher;
import emo.text.edit.UndoSupport;

/**
 * The history commands of the active view (StateDispatcher.loadObject(1)): undo (18) and redo (19)
 * of its undo history, which also tells whether their buttons are enabled.
 */
public abstract class NavigationService extends Dispatcher {

    /** The undo history of the active view, or null when it has none. */
    public abstract UndoSupport getHistory();

    public void handle(int command, int drawArg1, MenuItemButton handler, int arg0, int arg1) {
        UndoSupport history = getHistory();
        // Other commands, or a view with no history, are ignored.
        if (history != null && (command == 18 || command == 19)) {
            if (command == 18) {
                history.undo();
            } else {
                history.redo();
            }
            // Refreshes the undo and redo buttons after each step, since the history just changed.
            StateDispatcher.updateNavigationState();
        }
    }
}
