package emo.document.core;

import emo.link.ClipBoard;
import emo.text.control.DocumentContext;

/**
 * The document being edited now, and what is known of the object edited in it.
 */
public class CurrentDocument {

    private static final CurrentDocument instance = new CurrentDocument();
    /**
     * info is static and document belongs to the instance; nothing in this class sets either, so
     * both start null.
     */
    private static DocumentInfo info;
    private DocumentContext document;

    public static CurrentDocument getInstance() {
        return instance;
    }

    public DocumentContext getDocument() {
        return document;
    }

    public static DocumentInfo get() {
        return info;
    }

    public static boolean canPaste() {
        // Paste is possible while the clipboard holds at least one clip.
        return ClipBoard.getClipAmount() > 0;
    }
}
