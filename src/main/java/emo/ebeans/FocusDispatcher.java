package emo.ebeans;

import java.awt.Component;

/**
 * Passes a focus request of a component (a code and its data) on to the program's focus manager.
 * No focus manager takes such requests in this build, so a request changes nothing.
 */
public class FocusDispatcher {

    public static void dispatchToManager(Component source, int code, Object data) {
    }
}
