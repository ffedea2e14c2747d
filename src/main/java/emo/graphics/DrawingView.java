package emo.graphics;

import emo.api.sheet.SelectionInfo;

/**
 * A view whose drawing objects hold documents that are edited in place.
 */
public interface DrawingView {

    /**
     * Pairs with endEdit around an in-place edit of an object's document.
     */
    void beginEdit();

    void endEdit();

    /**
     * The document being edited in one of the objects, or null.
     */
    Object getEditingDocument();

    SelectionInfo getSelectionInfo();
}
