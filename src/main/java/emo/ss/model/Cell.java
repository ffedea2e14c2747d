package emo.ss.model;

import java.util.HashMap;

/**
 * A cell of a sheet: its value, the index of its style in the book's style table, its object
 * type and the extra attributes kept by key (an absent one reads as Integer.MAX_VALUE).
 */
public class Cell {

    private Object value;
    /**
     * Stays -1 unless the two-argument constructor gives an index. RevisionHelper also passes -1
     * when it rebuilds a cell that did not exist.
     */
    private int attrIndex = -1;
    private int objectType;
    private HashMap<Integer, Integer> extAttrs;

    public Cell() {
    }

    public Cell(Object value, int attrIndex) {
        this.value = value;
        this.attrIndex = attrIndex;
    }

    public Object getCellValue() {
        return value;
    }

    public int getAttrIndex() {
        return attrIndex;
    }

    public int getDoorsObjectType() {
        return objectType;
    }

    public int getExtAttrValue(int key) {
        // With no attribute map, every key reads as Integer.MAX_VALUE, the same as an absent key.
        Integer v = extAttrs != null ? extAttrs.get(key) : null;
        return v != null ? v : Integer.MAX_VALUE;
    }
}
