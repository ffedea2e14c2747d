package emo.ebeans.data;

import java.awt.Component;

/**
 * Base of a menu source that also runs keyboard commands of its own.
 */
public abstract class MenuBase {

    /**
     * Runs a keyboard command for the component. Returns 1 when it ran, 2 when its action is not
     * available, and -1 when this source does not handle the command.
     */
    public int handleCommand(Component comp, int commandId, int arg1, int arg2) {
        // This base handles no command, so it always answers -1.
        return -1;
    }
}
