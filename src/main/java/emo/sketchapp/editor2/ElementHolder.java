/*
 * Declares a holder of ISketchElement items that can be replaced, cleared, refreshed or copied to
 * an array, and tied to a SketchController with or without a boolean flag.
 */
package emo.sketchapp.editor2;

import emo.sketchapp.isketch.ISketchElement;

import java.util.List;

public interface ElementHolder {
    void clearElements();

    void refresh();

    List<ISketchElement> getElements();

    void attachController(SketchController controller);

    void attachControllerWithFlag(SketchController controller, boolean flag);

    void setElements(List<ISketchElement> elements, boolean flag);

    Object[] toArray();
}
