/*
 * Keeps units in one static two-level map, first by kind and then by id; register makes a kind's
 * inner map on first use.
 */
package emo.doc;

import java.util.HashMap;

/**
 * 按种类和编号登记的文档单元。
 */
public class UnitIndex {

    private static final HashMap<Integer, HashMap<Integer, AngleUnit>> units = new HashMap<Integer, HashMap<Integer, AngleUnit>>();

    public static void register(AngleUnit unit, int kind, int id) {
        HashMap<Integer, AngleUnit> map = units.get(kind);
        if (map == null) {
            map = new HashMap<Integer, AngleUnit>();
            units.put(kind, map);
        }
        // The same kind and id replaces the earlier unit.
        map.put(id, unit);
    }
}
