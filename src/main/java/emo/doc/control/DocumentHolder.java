package emo.doc.control;

import emo.text.control.DocumentContext;
import emo.wp.editor.AppContext;

/**
 * Holds the text document being edited.
 */
public class DocumentHolder {

    /** The text document being edited, or null. */
    public static DocumentContext getDocument() {
        // Same source as TextFocus.getCurrent.
        return AppContext.getDocument();
    }
}
