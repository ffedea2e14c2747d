package emo.writer.model;

import emo.text.control.DocumentContext;

/**
 * A view or tool that edits the text of a document.
 */
public interface TextEditor {

    /**
     * AppContext compares this by identity with the document being edited to find the text editor.
     */
    DocumentContext getDocument();

    /**
     * Switches the editing mode (for example -3 after a picture is inserted).
     */
    void setMode(int mode);
}
