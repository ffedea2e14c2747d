package emo.graphics;

import emo.graphics.arrow.InteractionGuard;
import emo.graphics.arrow.ViewHolder;
import emo.graphics.objects.DrawingObject;
import emo.runtime.config.env.Environment;
import emo.text.control.DocumentContext;
import emo.undo.ObjectFactory;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

/**
 * The mouse handling of a host's view: a press selects the object under the pointer (or clears
 * the selection), a drag moves the selected objects, a release ends the drag. A press on an object
 * whose content can be edited starts editing it in place, a press elsewhere ends that; the keys
 * typed go to the text being edited. While a text box is to be inserted (insert mode 2 of class
 * 0x800), a click or a drag on the page makes one there, which is edited at once.
 */
public class MouseHandler extends MouseAdapter implements KeyListener {

    /** The class of a text box among the objects a view inserts (group 8, shape 0). */
    private static final int TEXT_BOX = 0x800;

    protected DrawingHost host;

    private HitResult activeHit;
    private Point last;
    private Point insertFrom;

    public MouseHandler(DrawingHost host) {
        this.host = host;
    }

    /**
     * The top object of the view holder under the point, or null.
     */
    public HitResult hitTest(Point point) {
        ViewHolder holder = host.getViewHolder();
        if (holder == null) {
            return null;
        }
        DrawingObject[] objects = holder.getObjects();
        // From the end down, so the object painted last, the top one, is found first.
        for (int i = objects.length - 1; i >= 0; i--) {
            // Only the bounding rectangle is tested, so a point outside the shape but inside its
            // bounds still hits.
            if (objects[i].getShapeBounds().contains(point.x, point.y)) {
                return new HitResult(objects[i].getId(), objects[i]);
            }
        }
        return null;
    }

    /**
     * The hit of the press that the current drag started with, or null.
     */
    public HitResult getActiveHit() {
        return activeHit;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        ViewHolder holder = host.getViewHolder();
        // While a text box is being inserted, the press only marks where it starts: no hit test,
        // no selection.
        if (holder != null && Environment.mode == 2 && Environment.activeId == TEXT_BOX) {
            insertFrom = e.getPoint();
            return;
        }
        activeHit = hitTest(e.getPoint());
        last = e.getPoint();
        // Without a holder the hit is null and only the drag start is kept.
        if (holder == null) {
            return;
        }
        // A press on an editable object starts editing it; any other press ends editing.
        if (activeHit != null && InteractionGuard.isEditable(activeHit.getNode())) {
            holder.getSession().startEditing(activeHit.getNode());
        } else {
            holder.stopEditing();
        }
        // An object already selected leaves the selection as it is, so a drag moves the whole
        // group. Shift keeps the old selection and adds to it.
        if (activeHit == null) {
            holder.clearSelection();
        } else if (holder.getSelectedObjects() == null
                || !Arrays.asList(holder.getSelectedObjects()).contains(activeHit.getNode())) {
            if (!e.isShiftDown()) {
                holder.clearSelection();
            }
            holder.addSelection(activeHit.getNode());
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        ViewHolder holder = host.getViewHolder();
        // A drag moves nothing unless the press hit an object.
        if (activeHit == null || last == null || holder == null || holder.getSelectedObjects() == null) {
            return;
        }
        // Deltas since the previous event, not since the press; last moves on so no step is
        // applied twice.
        float dx = e.getX() - last.x;
        float dy = e.getY() - last.y;
        last = e.getPoint();
        for (DrawingObject o : holder.getSelectedObjects()) {
            o.moveBy(dx, dy);
        }
        holder.repaintAll();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // Cleared first so a release always ends a drag, even one during insertion.
        activeHit = null;
        last = null;
        ViewHolder holder = host.getViewHolder();
        if (insertFrom != null && holder != null) {
            // the dragged rectangle; a click gives a new text object's size, 250 by 100
            Rectangle bounds = new Rectangle(insertFrom);
            bounds.add(e.getPoint());
            // Under 5 pixels both ways counts as a click. Example: press at (10, 10), release at
            // (12, 13) gives a 250 by 100 box at (10, 10).
            if (bounds.width < 5 && bounds.height < 5) {
                bounds.setSize(250, 100);
            }
            DrawingObject box = ObjectFactory.createTextObject(holder.getEditor(), holder);
            box.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
            // kept in the page's object list, as an inserted object is (ObjectInserter)
            holder.getShapeList().createAddEdit(box);
            // Inserted before editing starts, so the session edits an object already on the page.
            holder.insertObject(box, true, true, true);
            holder.getSession().startEditing(box);
            // the insertion is done
            Environment.setCurrentState(-1, 0);
        }
        // Cleared whether or not a box was made, so the next press starts fresh.
        insertFrom = null;
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    /** A typed key goes to the text being edited. */
    public void keyTyped(KeyEvent e) {
        ViewHolder holder = host.getViewHolder();
        // Only a DocumentContext target takes keys; otherwise the event stays unconsumed for other
        // listeners.
        Object editor = holder != null ? holder.getSession().getTarget() : null;
        if (editor instanceof DocumentContext) {
            ((DocumentContext) editor).type(e.getKeyChar());
            holder.repaintAll();
            e.consume();
        }
    }
}
