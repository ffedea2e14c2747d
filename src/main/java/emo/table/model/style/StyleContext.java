package emo.table.model.style;

import emo.text.model.DocumentEditor;

/**
 * The document that styles are made in and applied to. The current context serves the styles
 * that have no document of their own.
 */
public class StyleContext {

    /**
     * One shared instance, made when the class loads; its editor lasts as long as the class.
     */
    private static final StyleContext current = new StyleContext();

    private final DocumentEditor editor = new DocumentEditor();

    public static StyleContext getCurrent() {
        return current;
    }

    public DocumentEditor getEditor() {
        return editor;
    }
}
