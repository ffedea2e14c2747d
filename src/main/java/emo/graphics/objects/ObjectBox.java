package emo.graphics.objects;

import emo.doc.AngleUnit;
import emo.graphics.arrow.ViewHolder;

/**
 * A box that other objects are placed into; an object fits when it is smaller than the box.
 */
public class ObjectBox extends GroupObject {

    /**
     * Members are grouped at once through the GroupObject constructor.
     */
    public ObjectBox(AngleUnit model, DrawingObject[] members, ViewHolder view) {
        super(model, members, view);
    }

}
