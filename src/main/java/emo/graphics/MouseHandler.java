package emo.graphics;

import emo.graphics.arrow.ViewHolder;
import emo.graphics.objects.DrawingObject;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

/**
 * The mouse handling of a host's view: a press selects the object under the pointer (or clears
 * the selection), a drag moves the selected objects, a release ends the drag.
 */
public class MouseHandler extends MouseAdapter implements KeyListener {

    protected DrawingHost host;

    private HitResult activeHit;
    private Point last;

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
        for (int i = objects.length - 1; i >= 0; i--) {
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
        activeHit = hitTest(e.getPoint());
        last = e.getPoint();
        if (holder == null) {
            return;
        }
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
        if (activeHit == null || last == null || holder == null || holder.getSelectedObjects() == null) {
            return;
        }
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
        activeHit = null;
        last = null;
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }
}
