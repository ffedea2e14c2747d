package emo.graphics;

/**
 * A view of a document's drawing objects: whether it is the active one and its view mode.
 */
public interface DocumentView {

    /**
     * Whether this is the view currently active among the document's views.
     */
    boolean isActive();

    int getViewMode();
}
