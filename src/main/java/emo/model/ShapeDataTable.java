package emo.model;

import emo.common.BarKey;
import emo.doc.AngleUnit;

/**
 * Shapes as they are copied: the path groups that describe them (an int[][][], the roots of a clip
 * item), the objects that go with them, and the book whose units the shapes' objects live in, by
 * id (the clip item's data binder).
 */
public class ShapeDataTable {

    /**
     * The three values are kept as given, not copied.
     */
    private final Object data;
    private final Object[] values;
    private final BarKey units;

    public ShapeDataTable(Object data, Object[] values, BarKey units) {
        this.data = data;
        this.values = values;
        this.units = units;
    }

    public Object getData() {
        return data;
    }

    public Object[] getValues() {
        return values;
    }

    /**
     * Looks the unit up in the book on every call, so a null book throws here rather than in the
     * constructor.
     */
    public AngleUnit getModel(int id) {
        return units.getUnit(id);
    }
}
