package emo.draw.control;

import emo.text.control.DocumentContext;

/**
 * Finds the text that an insertion goes into.
 */
public class ContextLocator {

    /** The text being edited, or null. */
    public static DocumentContext currentContext() {
        // Read on each call, so it follows whatever is being edited now.
        return emo.wp.editor.AppContext.getDocument();
    }
}
