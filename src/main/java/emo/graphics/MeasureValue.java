package emo.graphics;

import emo.graphics.arrow.ViewHolder;
import emo.graphics.objects.DrawingObject;
import emo.text.control.DocumentContext;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import javax.swing.JComponent;

/**
 * A view of a page of drawing objects at a zoom: it paints the objects its view holder keeps,
 * repaints on their changes and reports its zoom (as a percentage) and state.
 */
public class MeasureValue extends GraphicsView implements DocumentView, DrawingHost, ShapeListener, ViewLayer, TargetView {

    private static final long serialVersionUID = 1L;

    /**
     * The transform the page is painted with.
     */
    public static class PageState {

        public final AffineTransform transform = new AffineTransform();
    }

    protected ViewHolder shapeActions;
    protected Object mouseListener;
    protected Point2D origin = new Point2D.Double();
    protected boolean dirty;

    private final PageState pageState = new PageState();
    private float zoom = 1.0f;
    private boolean active;
    private boolean changed;
    private boolean previewing;
    private boolean readOnly;
    private boolean modified;
    private int viewMode;
    private Object source;

    /** The tool state of the view's objects. */
    public ToolState getTool() {
        return getViewHolder().getToolState();
    }

    @Override
    public ViewHolder getViewHolder() {
        return shapeActions;
    }

    // ---- zoom ----

    public void setZoom(double zoom) {
        this.zoom = (float) zoom;
        pageState.transform.setToScale(zoom, zoom);
        repaint();
    }

    public double getZoom() {
        return zoom;
    }

    /**
     * The zoom as a percentage.
     */
    public double getValue() {
        return zoom * 100.0d;
    }

    public float getViewScale() {
        return zoom;
    }

    public PageState getPageState() {
        return pageState;
    }

    public Point2D getOrigin() {
        return origin;
    }

    public Rectangle getPageBounds() {
        return new Rectangle(0, 0, getWidth(), getHeight());
    }

    public int getAppId() {
        return 0;
    }

    // ---- state ----

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public int getViewMode() {
        return viewMode;
    }

    /**
     * The object whose page the view shows.
     */
    public Object getSource() {
        return source;
    }

    public void setSource(Object source) {
        this.source = source;
    }

    /**
     * Selects the objects, added to the selection when add is set.
     */
    public void selectObjects(DrawingObject[] objects, boolean add) {
        if (shapeActions == null) {
            return;
        }
        if (!add) {
            shapeActions.clearSelection();
        }
        for (DrawingObject o : objects) {
            shapeActions.addSelection(o);
        }
        repaint();
    }

    public void deselect(DrawingObject object, boolean repaint) {
        if (shapeActions == null) {
            return;
        }
        if (object == null) {
            shapeActions.clearSelection();
        } else {
            shapeActions.deselect(object);
        }
        if (repaint) {
            repaint();
        }
    }

    /**
     * The mouse handling of the view: the mouse listener it was given, when that is one.
     */
    public MouseHandler getMouseHandler() {
        return mouseListener instanceof MouseHandler ? (MouseHandler) mouseListener : null;
    }

    public DrawingObject[] getSelectedObjects() {
        return shapeActions != null ? shapeActions.getSelectedObjects() : null;
    }

    /**
     * The editor of the object being edited, or null.
     */
    public JComponent getEditor() {
        DrawingObject[] selected = getSelectedObjects();
        if (selected != null) {
            for (DrawingObject o : selected) {
                if (o.getContent() != null && o.getContent().isEditing()) {
                    return o.getContent().getEditor();
                }
            }
        }
        return null;
    }

    public boolean hasComponent() {
        return getEditor() != null;
    }

    /**
     * The editor of the object being edited, or null.
     */
    public JComponent getComponent() {
        return getEditor();
    }

    /**
     * The document of the object being edited, or null.
     */
    public Object getDocumentContext() {
        JComponent editor = getEditor();
        return editor instanceof DocumentContext ? editor : null;
    }

    /**
     * Ends the editing of the selected objects' content.
     */
    public void commitEdit() {
        DrawingObject[] selected = getSelectedObjects();
        if (selected != null) {
            for (DrawingObject o : selected) {
                if (o.getContent() != null && o.getContent().isEditing()) {
                    o.getContent().stopEdit(this);
                }
            }
        }
    }

    // ---- painting ----

    public void onChange(ViewDrawUtil event) {
        dirty = true;
        repaint();
    }

    /**
     * Paints the objects of the view holder in drawing order.
     */
    protected void paintContent(Graphics g) {
        if (shapeActions == null) {
            return;
        }
        Graphics2D g2d = (Graphics2D) g;
        DrawingObject[] objects = shapeActions.getObjects();
        for (DrawingObject o : objects) {
            paintObject(g2d, o, o.getX(), o.getY(), origin);
        }
        dirty = false;
    }

    /**
     * Paints one object with its top left corner at (x, y).
     */
    public void paintObject(Graphics2D g2d, DrawingObject object, double x, double y, Point2D viewportOffset) {
        object.draw(g2d, x, y, viewportOffset, false, true, 0, false, zoom);
    }
}
