package emo.doc.control;

import emo.text.control.DocumentContext;
import emo.wp.editor.AppContext;

/**
 * The text that has the focus.
 */
public class TextFocus {

    /** The text document being edited, or null. */
    public static DocumentContext getCurrent() {
        // Same source as DocumentHolder.getDocument.
        return AppContext.getDocument();
    }
}
