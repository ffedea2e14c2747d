package emo.graphics;

import emo.graphics.objects.DrawingObject;

/**
 * A pointer action on a view: the object under the pointer and the code of the action.
 */
public class PointerEvent {

    private final DrawingObject object;
    private final int code;

    /**
     * Both values are fixed once the event is made.
     */
    public PointerEvent(DrawingObject object, int code) {
        this.object = object;
        this.code = code;
    }

    public DrawingObject getObject() {
        return object;
    }

    public int getCode() {
        return code;
    }
}
