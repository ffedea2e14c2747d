package emo.wp.editor;

import emo.text.control.DocumentContext;

/**
 * The text-editing context: the text document being edited (null when no text is being edited)
 * under the names the parts use, and what the text layout asks of it.
 */
public class AppContext {
    static DocumentContext activeDocument;

    public static DocumentContext getActiveDocument() {
        return activeDocument;
    }

    public static DocumentContext getActiveContext() {
        return activeDocument;
    }

    public static DocumentContext getCurrentContext() {
        return activeDocument;
    }

    public static DocumentContext getDocumentContext() {
        return activeDocument;
    }

    public static DocumentContext getDocument() {
        return activeDocument;
    }

    public static DocumentContext getCurrentDoc() {
        return activeDocument;
    }

    public static DocumentContext getActive() {
        return activeDocument;
    }

    /** Whether a text document is open for editing. */
    public static boolean isOpen() {
        return activeDocument != null;
    }

    /** Whether the text is laid out for a print preview: no preview is shown here. */
    public static boolean isPreview() {
        return false;
    }

    /** Whether the model is read-only: nothing here is. */
    public static boolean isReadOnly(Object model) {
        return false;
    }

    /** Whether the model is hidden: nothing here is. */
    public static boolean isHidden(Object model) {
        return false;
    }

    /** Whether the element type is a special one: none is. */
    public static boolean isSpecial(int type) {
        return false;
    }
}
