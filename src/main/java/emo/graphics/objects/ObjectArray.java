package emo.graphics.objects;

import emo.doc.AngleUnit;

/**
 * A group made from objects pasted together: it is made with room for them and filled after.
 */
public class ObjectArray extends GroupObject {

    public ObjectArray(AngleUnit model, int size) {
        // The group is first made from an empty array; the array set next holds size null slots
        // that setObjects fills later.
        super(model, new DrawingObject[0], null);
        setChildren(new DrawingObject[size]);
    }

    /**
     * Puts the objects in from the position on and takes them into the group.
     */
    public void setObjects(DrawingObject[] objects, int start) {
        // start plus objects.length must not pass the size given at construction, or arraycopy
        // throws; unfilled slots stay null.
        System.arraycopy(objects, 0, getChildren(), start, objects.length);
        prepareGroup();
        refresh();
    }
}
