package emo.system;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;

/**
 * A component that things are dragged from: it makes the data to drag and is told how the drag goes.
 */
public interface DragOwner
{
    /**
     * Makes the data when a drag gesture starts on this component.
     */
    Transferable createTransferable(DragGestureEvent e);

    /** Answers a query (0x10e: the cursor to drag with) for the drag at the given point. */
    Object query(int id, DragGestureEvent e, Point p);

    /**
     * Called when the drag ends, whether or not the drop succeeded.
     */
    void dropEnded(DragSourceDropEvent e);

    /**
     * Called when the user changes the drop action during the drag.
     */
    void actionChanged(DragSourceDragEvent e);
}
