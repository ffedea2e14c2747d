package emo.graphics;

import emo.graphics.arrow.ViewHolder;

/**
 * The component that shows the objects of a view holder and edits their documents in place.
 */
public interface DrawingHost {

    /**
     * May be null; the mouse handling checks it before every use.
     */
    ViewHolder getViewHolder();

    /**
     * The document being edited in one of the objects, or null.
     */
    Object getDocumentContext();
}
