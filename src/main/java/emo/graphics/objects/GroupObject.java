package emo.graphics.objects;

import emo.doc.AngleUnit;
import emo.graphics.arrow.ViewHolder;

/**
 * A group of drawing objects that move and size as one; its bounds enclose its children.
 */
public class GroupObject extends DrawingObject {

    public GroupObject(AngleUnit model, DrawingObject[] children, ViewHolder view) {
        super(model, null, false, view);
        // Children go in before prepareGroup and refresh, the same order ObjectArray.setObjects
        // repeats.
        setChildren(children);
        prepareGroup();
        refresh();
    }
}
