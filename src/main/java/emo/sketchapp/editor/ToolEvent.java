/*
 * Event that carries an integer kind code, one of the constants NONE through SNAP (0 to 20), for a
 * given source object.
 */
package emo.sketchapp.editor;

import java.util.EventObject;

public class ToolEvent extends EventObject {

    public static final int NONE = 0;
    public static final int SELECT = 1;
    public static final int EDIT = 2;
    public static final int CREATE = 3;
    public static final int MOVE = 4;
    public static final int RESIZE = 5;
    public static final int ROTATE = 6;
    public static final int GROUP = 7;
    public static final int UNGROUP = 8;
    public static final int COPY = 9;
    public static final int PASTE = 10;
    public static final int CUT = 11;
    public static final int DELETE = 12;
    public static final int UNDO = 13;
    public static final int REDO = 14;
    public static final int ZOOM_IN = 15;
    public static final int ZOOM_OUT = 16;
    public static final int ALIGN = 17;
    public static final int DISTRIBUTE = 18;
    public static final int FLIP = 19;
    public static final int SNAP = 20;

    private int kind;
    /**
     * kind is stored exactly as given; nothing keeps it within 0 to 20.
     */
    public ToolEvent(Object editor, int kind) {
        super(editor);
        this.kind = kind;
    }
    public int getKind() {
        return kind;
    }
    public void setKind(int kind) {
        this.kind = kind;
    }
    /**
     * Writes EventObject's protected source field, so one event instance can be re-targeted and
     * reused.
     */
    public void setSource(Object source) {
        this.source = source;
    }
}
