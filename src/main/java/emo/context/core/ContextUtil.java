package emo.context.core;

import emo.text.control.DocumentContext;

/**
 * The state of the text being edited.
 */
public class ContextUtil {

    /** The text's state, 0 for plain editing. */
    public static int getState(DocumentContext txc) {
        // The context is asked on every call; nothing is kept here.
        return txc.getState();
    }
}
