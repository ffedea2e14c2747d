/*
 * Declares the panel that shows a sketch. It holds the EditContext and lists ISketchElement items.
 * It maps a StyledObject to its SketchController, or a list of models to their elements. It paints
 * into a JComponent, and reports its origin, zoom, scroll, visible and dirty bounds; beginEdit,
 * endEdit and isEditing cover the editing state.
 */
package emo.sketchapp.editor2;

import emo.sketchapp.isketch.ISketchElement;
import emo.sketchapp.isketch.ISketchObj;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.List;

import javax.swing.JComponent;

public interface SketchPanel {
    EditContext getModel();

    void setEditContext(EditContext context);

    List<ISketchElement> getElements();

    SketchController getControllerFor(StyledObject model);

    List<ISketchElement> getElementsFor(List<ISketchObj> models);

    void paintPanel(Graphics g, JComponent component, boolean flag, int mode, float x, float y);

    Point2D getOrigin();

    float getZoom();

    float getScroll();

    boolean isEditing();

    void beginEdit();

    Rectangle getVisibleBounds();

    void endEdit();

    void refreshView();

    Rectangle getDirtyBounds();
}
