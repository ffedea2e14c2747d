package emo.graphics;

import emo.graphics.objects.DrawingObject;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * A change of a drawing view and the drawing state it leaves: which view or editor it comes
 * from, what kind of change it is, the objects concerned, and whether text is being edited in
 * them or they are locked. The kinds ONE to THREE are changes of the view only (selection,
 * scrolling, editing state) that leave the document unmodified.
 */
public class ViewDrawUtil {

    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    public static final int KIND_THREE = 3;

    /** Objects changed in the document. */
    private static final int KIND_CHANGE = 0;

    private final Object source;
    private final int kind;
    private final DrawingObject[] objects;
    private final boolean textEditing;
    /**
     * Only locked can change after construction.
     */
    private boolean locked;
    private Object pending;

    public ViewDrawUtil(Object source, int kind, DrawingObject[] objects, boolean textEditing, boolean locked) {
        this.source = source;
        this.kind = kind;
        this.objects = objects;
        this.textEditing = textEditing;
        this.locked = locked;
    }

    public Object getSource() {
        return source;
    }

    public boolean isTextEditing() {
        return textEditing;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * The kind of the state, as getKind.
     */
    public int getMode() {
        // Kind 0 means the document changed; ONE to THREE leave it unmodified.
        return kind;
    }

    /**
     * A change waiting to be applied to the objects, or null.
     */
    public Object getPending() {
        return pending;
    }

    public void clearPending() {
        pending = null;
    }

    /**
     * Null arrays and null entries count as not locked.
     */
    private static boolean anyLocked(DrawingObject[] objects) {
        if (objects != null) {
            for (DrawingObject o : objects) {
                if (o != null && o.isLocked()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Null arrays, entries and contents count as not editing.
     */
    private static boolean anyEditing(DrawingObject[] objects) {
        if (objects != null) {
            for (DrawingObject o : objects) {
                if (o != null && o.getContent() != null && o.getContent().isEditing()) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- events ----

    /**
     * The objects of the view changed.
     */
    public static ViewDrawUtil createEvent(Object view, DrawingObject[] objects) {
        // Kind 0, a document change; text editing is always reported false.
        return new ViewDrawUtil(view, KIND_CHANGE, objects, false, anyLocked(objects));
    }

    /**
     * The selection of the view changed to the objects (a view change, KIND_ONE), or with
     * modified set the objects themselves changed.
     */
    public static ViewDrawUtil createEvent(Object view, DrawingObject[] objects, boolean modified) {
        // A selection change unless modified is set, which makes it kind 0.
        return new ViewDrawUtil(view, modified ? KIND_CHANGE : KIND_ONE, objects, false, anyLocked(objects));
    }

    /**
     * Tells the view that the event comes from.
     */
    public static void dispatch(ViewDrawUtil event) {
        // Only a MeasureValue source is told; an event from any other source reaches no one.
        if (event.getSource() instanceof MeasureValue) {
            ((MeasureValue) event.getSource()).onChange(event);
        }
    }

    // ---- drawing states ----

    /**
     * The editing state of the selected objects (KIND_THREE).
     */
    public static ViewDrawUtil buildState(Object session, DrawingObject[] objects) {
        // Text editing is true when any of the objects is being edited.
        return new ViewDrawUtil(session, KIND_THREE, objects, anyEditing(objects), anyLocked(objects));
    }

    public static ViewDrawUtil buildState(Object session, DrawingObject[] objects, boolean selectable) {
        return buildState(session, objects);
    }

    public static ViewDrawUtil buildState(Object session, DrawingObject object) {
        return buildState(session, new DrawingObject[] { object });
    }

    /**
     * The state the page view draws the objects in after they changed (KIND_TWO).
     */
    public static ViewDrawUtil buildDrawState(Object pageView, DrawingObject[] objects) {
        return new ViewDrawUtil(pageView, KIND_TWO, objects, anyEditing(objects), anyLocked(objects));
    }

    // ---- areas ----

    /**
     * The area the objects cover, grown by the margin on every side; null when there is none.
     */
    public static Rectangle computeBounds(ViewDrawUtil state, DrawingObject[] objects, boolean withChildren, int margin) {
        Rectangle2D area = null;
        if (objects != null) {
            for (DrawingObject o : objects) {
                // Null entries are skipped; an array of only nulls gives null, as an empty or null
                // array does.
                if (o == null) {
                    continue;
                }
                Rectangle2D r = o.getShapeBounds();
                if (area == null) {
                    area = r;
                } else {
                    area.add(r);
                }
            }
        }
        if (area == null) {
            return null;
        }
        // Rounded out to whole pixels before the margin. Example: 10.5 to 20.2 becomes 10 with
        // width 11, and a margin of 2 gives 8 with width 15.
        Rectangle r = area.getBounds();
        r.grow(margin, margin);
        return r;
    }

    /**
     * The area of the component to repaint for the object, one pixel larger all round when the
     * selection handles are included.
     */
    public static Rectangle getRepaintBounds(Component component, DrawingObject object, boolean withHandles) {
        Rectangle r = object.getShapeBounds().getBounds();
        if (withHandles) {
            // One pixel more on each side: 10 by 10 becomes 12 by 12.
            r.grow(1, 1);
        }
        // Clipped to the component; an object wholly outside it gives a rectangle whose isEmpty is
        // true.
        return r.intersection(new Rectangle(0, 0, component.getWidth(), component.getHeight()));
    }
}
