package emo.resource.core;

import emo.text.control.DocumentContext;

/**
 * Checks on the text being edited.
 */
public class ResourceUtil {

    /** Whether the text may be changed. */
    public static boolean isEditable(DocumentContext txc) {
        // A null context throws NullPointerException; nothing is checked here.
        return txc.isEditable();
    }
}
