package emo.graphics;

import emo.doc.action.Edit;

/**
 * The ordered objects of a page: records edits and tells listeners of changes.
 */
public interface ObjectList extends GraphicsDocument {

    void submitEdit(Edit edit, String name);

    /**
     * Listeners are told of changes to the page's objects through onChange.
     */
    void addListener(ShapeListener listener);
}
