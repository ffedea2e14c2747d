package emo.graphics;

import emo.doc.action.Edit;
import emo.graphics.objects.DrawingObject;

/**
 * The drawing objects of a page: makes the edit that adds an object.
 */
public interface GraphicsDocument {

    /**
     * The returned edit describes adding obj to this page's objects.
     */
    Edit createAddEdit(DrawingObject obj);
}
