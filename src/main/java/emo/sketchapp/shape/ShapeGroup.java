/*
 * Keeps an untyped list; getElements hands out the live list itself.
 */
package emo.sketchapp.shape;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组图形的控制器。
 */
public class ShapeGroup {

    private final List elements = new ArrayList();

    public List getElements() {
        return elements;
    }
}
