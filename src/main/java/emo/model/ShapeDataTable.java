package emo.model;

import emo.doc.AngleUnit;

/**
 * Shapes as they are copied: the path groups that describe them (an int[][][]), the objects that
 * go with them, and the units the shapes' objects live in, by id.
 */
public class ShapeDataTable {

    private final Object data;
    private final Object[] values;
    private final AngleUnit[] models;

    public ShapeDataTable(Object data, Object[] values, AngleUnit[] models) {
        this.data = data;
        this.values = values;
        this.models = models;
    }

    public Object getData() {
        return data;
    }

    public Object[] getValues() {
        return values;
    }

    public AngleUnit getModel(int id) {
        return models[id];
    }
}
