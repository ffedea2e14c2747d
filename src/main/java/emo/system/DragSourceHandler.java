/*
 * Acts as both the gesture listener and the drag-source listener for drags started from a
 * DragHost. When a gesture is recognized it asks the owner for a Transferable and a starting
 * cursor, then starts the drag with itself as the listener. During the drag it forwards enter,
 * exit, motion and modifier changes to ComponentRegistry.dispatch as numeric codes, and sets the
 * drag cursor from what dispatch returns. The fields currentCursor and lastX/lastY carry state
 * between callbacks and are reset when the drop ends.
 */
package emo.system;

import emo.ebeans.Theme;

import java.awt.Cursor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

public class DragSourceHandler implements DragSourceListener, DragGestureListener
{

    DragHost owner;

    /**
     * Last cursor set on the drag context, compared by reference so setCursor is called only when
     * the chosen cursor actually changes.
     */
    private Object currentCursor;

    /**
     * Last pointer position seen in dragOver, used to skip repeated events at the same spot.
     */
    private int lastX, lastY;

    DragSourceHandler(DragHost owner)
    {
        this.owner = owner;
    }

    public void dragGestureRecognized(DragGestureEvent e)
    {
        try
        {
            Transferable t = owner.createTransferable(e);
            Cursor cur = null;

            int modifiers = ComponentRegistry.dragModifiers;
            // The query code combines 0x10e with the current drag modifiers shifted into the upper
            // 16 bits, so the owner can choose content for each modifier state.
            Object o = owner.queryContent(
                    0x10e | (modifiers << 16), e,
                    e.getDragOrigin());
            if (o != null)
            {
                if (o instanceof Cursor)
                {
                    cur = (Cursor) o;
                } else
                {
                    // If the owner returns the event itself, the registry's default cursor is
                    // used; any other non-Cursor result picks a move or copy cursor from modifier
                    // bit 0x80.
                    if (o == e)
                    {
                        cur = ComponentRegistry.defaultCursor;
                    } else
                    {
                        // With modifiers 0 the bit is clear and the move cursor is chosen; with
                        // 0x80 set the copy cursor is chosen.
                        cur = ((modifiers & 0x80) == 0) ?
                                DragSource.DefaultMoveDrop :
                                DragSource.DefaultCopyDrop;
                    }
                }
                currentCursor = cur;
            }

            // A null query result leaves cur null and currentCursor unchanged; any exception up to
            // and including startDrag is swallowed, so no drag starts.
            e.startDrag(cur, t, this);
        } catch (Exception ex)
        {
        }
    }

    public void dragDropEnd(DragSourceDropEvent event)
    {
        try
        {
            currentCursor = null;
            owner.onDragEnd(event);
            ComponentRegistry.dispatch(3, null, null);

            lastX = lastY = 0;

            // clear focus
            if (event.getDragSourceContext() != null && (ComponentRegistry.dragModifiers & 0x1000) == 0
                    && Theme.platform == 0)
            {
                // The transferable is cleared only on platform 0 and only when modifier bit 0x1000
                // is not set; transferables of other types are left alone.
                Transferable t = event.getDragSourceContext().getTransferable();
                if (t instanceof ComponentRegistry.PrimaryTransfer)
                {
                    ((ComponentRegistry.PrimaryTransfer) t).clear();
                } else if (t instanceof ComponentRegistry.SecondaryTransfer)
                {
                    ((ComponentRegistry.SecondaryTransfer) t).clear();
                }
            }
        } catch (Exception ex)
        {
        }
    }

    public void dragEnter(DragSourceDragEvent event)
    {
        ComponentRegistry.dispatch(269,
                event, null);
    }

    public void dragExit(DragSourceEvent event)
    {
        ComponentRegistry.dispatch(1029, null, null);
        // Code 267 yields the cursor to show outside a target; the cast requires dispatch to
        // return a Cursor or null here.
        Cursor def = (Cursor) ComponentRegistry.dispatch(267,
                null, null);
        if (def != currentCursor)
        {
            currentCursor = def;
            event.getDragSourceContext().setCursor(def);
        }
    }

    public void dragOver(DragSourceDragEvent e)
    {
        int x = e.getX();
        int y = e.getY();

        int modifiers = e.getGestureModifiersEx();
        // A modifier change updates the shared dragModifiers and notifies with code 5 even if the
        // pointer did not move; otherwise an unmoved pointer returns early.
        if (modifiers != ComponentRegistry.dragModifiers)
        {
            ComponentRegistry.dragModifiers = modifiers;
            ComponentRegistry.dispatch(5, null, null);
        } else if (x == lastX && y == lastY)
        {
            return;
        }
        lastX = x;
        lastY = y;

        try
        {
            // The cursor is looked up in this order: code 265, then code 1032, then the registry
            // default.
            Cursor cur = (Cursor) ComponentRegistry.dispatch(265,
                    null, null);
            if (cur == null)
            {
                cur = (Cursor) ComponentRegistry.dispatch(1032,
                        null, null);
                if (cur == null)
                {
                    cur = ComponentRegistry.defaultCursor;
                }
            }
            if (currentCursor != cur)
            {
                currentCursor = cur;
                e.getDragSourceContext().setCursor(cur);
            }
        } catch (Exception ex)
        {
        }
    }

    public void dropActionChanged(DragSourceDragEvent e)
    {
        ComponentRegistry.dragModifiers = e.getGestureModifiersEx();
        if (owner != null)
        {
            // Setting lastX to -1 makes the next dragOver at any non-negative x look like a move,
            // so the cursor is recomputed even though the modifiers now match.
            lastX = -1;
            owner.onDragMotion(e);
        }
        ComponentRegistry.dispatch(5, null, null);
    }
}
