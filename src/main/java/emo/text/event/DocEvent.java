package emo.text.event;

/**
 * A change to a document, told to its listeners: the document (a text model or a field's
 * document) that changed.
 */
public class DocEvent {

    private final Object source;

    public DocEvent(Object source) {
        this.source = source;
    }

    public Object getDocument() {
        return source;
    }

    /**
     * The changed document, as the type the listener edits it through.
     */
    @SuppressWarnings("unchecked")
    public <T> T getEditor() {
        // The cast is unchecked, so a wrong type fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) source;
    }
}
