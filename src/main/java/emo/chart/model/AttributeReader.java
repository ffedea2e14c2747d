package emo.chart.model;

import emo.doc.AngleUnit;
import emo.doc.AttrStore;
import emo.document.TitleSource;
import emo.graphics.objects.DrawingObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * Reads chart attributes from the attribute tables of a document unit. The attributes of a
 * chart part are the entry of its type (chart area, axis, series, point, legend, title) at the
 * chart id; an entry maps attribute keys to values, and the parts that a chart has several of
 * (axes, series, points, titles) map their index to an entry of their own, which may again hold
 * sub-entries under a key. An attribute that is not set reads as Integer.MAX_VALUE.
 */
public class AttributeReader {

    /** The table of drawing objects in a unit. */
    private static final int OBJECTS = 49;

    /**
     * Entry types of the parts a chart has several of. Each entry maps a part index to a
     * sub-entry. SERIES is also the object type that getSeries reads.
     */
    private static final int SERIES = 655360;
    private static final int POINTS = 327680;
    private static final int TITLES = 786432;

    /**
     * Null when the entry is absent or is not a Map. Every reader below accepts that null.
     */
    private static Map<?, ?> entry(AngleUnit model, int type, int index) {
        AttrStore store = model.getAttrStore();
        Object e = store.getObject(type, index);
        return e instanceof Map ? (Map<?, ?>) e : null;
    }

    /**
     * A null map or a value that is not a Map gives null, so chained lookups never throw.
     */
    private static Map<?, ?> sub(Map<?, ?> map, int key) {
        Object e = map != null ? map.get(key) : null;
        return e instanceof Map ? (Map<?, ?>) e : null;
    }

    private static Object get(Map<?, ?> map, int key) {
        return map != null ? map.get(key) : null;
    }

    /**
     * Unset or non-numeric values read as Integer.MAX_VALUE, so callers must test for that value
     * and not for 0.
     */
    private static int toInt(Object v) {
        return v instanceof Number ? ((Number) v).intValue() : Integer.MAX_VALUE;
    }

    /**
     * Unlike toInt, an unset value reads as 0 here, so it cannot be told apart from a stored zero.
     */
    private static float toFloat(Object v) {
        return v instanceof Number ? ((Number) v).floatValue() : 0.0f;
    }

    /**
     * An unset value reads as 0, the same as in toFloat.
     */
    private static double toDouble(Object v) {
        return v instanceof Number ? ((Number) v).doubleValue() : 0.0d;
    }

    /**
     * The indexes that a chart has entries for under the type, in ascending order.
     */
    private static int[] indexes(AngleUnit model, int objectId, int type) {
        // Keeps only Integer keys that hold a sub-entry. The TreeMap sorts them, so keys {3, 1,
        // "x"} with Map values give [1, 3].
        Map<?, ?> map = entry(model, type, objectId);
        TreeMap<Integer, Object> found = new TreeMap<Integer, Object>();
        if (map != null) {
            for (Map.Entry<?, ?> e : map.entrySet()) {
                if (e.getKey() instanceof Integer && e.getValue() instanceof Map) {
                    found.put((Integer) e.getKey(), e.getValue());
                }
            }
        }
        int[] ids = new int[found.size()];
        int i = 0;
        for (Integer id : found.keySet()) {
            ids[i++] = id;
        }
        return ids;
    }

    // ---- attributes of a chart part ----

    public static int getAttribute(AngleUnit model, int objectId, int type, int key) {
        // Reads the chart's own entry of the type. Gives MAX_VALUE when the entry or the key is
        // missing.
        return toInt(get(entry(model, type, objectId), key));
    }

    public static float getFloatProperty(AngleUnit model, int objectId, int type, int key) {
        return toFloat(get(entry(model, type, objectId), key));
    }

    public static int getSubAttribute(AngleUnit model, int objectId, int type, int subKey, int key) {
        return toInt(get(sub(entry(model, type, objectId), subKey), key));
    }

    // ---- attributes of one of several parts (axis, series, point, title) ----

    public static int getIndexedAttribute(AngleUnit model, int objectId, int type, int index, int key) {
        // The index picks one axis, series, point or title inside the chart's entry.
        return toInt(get(sub(entry(model, type, objectId), index), key));
    }

    /**
     * The checked flag has no effect. The result equals getIndexedAttribute.
     */
    public static int getIndexedAttributeChecked(AngleUnit model, int objectId, int type, int index, int key,
            boolean checked) {
        return getIndexedAttribute(model, objectId, type, index, key);
    }

    public static double getIndexedDouble(AngleUnit model, int objectId, int type, int index, int key) {
        return toDouble(get(sub(entry(model, type, objectId), index), key));
    }

    public static int getIndexedSubAttribute(AngleUnit model, int objectId, int type, int index, int subKey,
            int key) {
        // Goes two levels down: first the part's index, then subKey. A missing level gives
        // MAX_VALUE.
        return toInt(get(sub(sub(entry(model, type, objectId), index), subKey), key));
    }

    public static float getIndexedSubFloat(AngleUnit model, int objectId, int type, int index, int subKey,
            int key) {
        return toFloat(get(sub(sub(entry(model, type, objectId), index), subKey), key));
    }

    public static String getIndexedSubString(AngleUnit model, int objectId, int type, int index, int subKey,
            int key) {
        // A missing value gives null, not text. Any other value becomes text through toString.
        Object v = get(sub(sub(entry(model, type, objectId), index), subKey), key);
        return v != null ? v.toString() : null;
    }

    // ---- attribute sets shared by elements (lines, fills, number formats) ----

    public static int getElementAttribute(AngleUnit model, int type, int index, int key) {
        // Element sets are looked up by their own index, not by a chart id.
        return toInt(get(entry(model, type, index), key));
    }

    /**
     * The checked flag has no effect here either.
     */
    public static int getElementAttributeChecked(AngleUnit model, int type, int index, int key, boolean checked) {
        return getElementAttribute(model, type, index, key);
    }

    public static String getElementString(AngleUnit model, int type, int index, int key) {
        Object v = get(entry(model, type, index), key);
        return v != null ? v.toString() : null;
    }

    // ---- the parts of a chart ----

    public static int[] getSeriesIds(AngleUnit model, int objectId, boolean visibleOnly) {
        // visibleOnly does not filter. Every series that has a sub-entry is returned, in ascending
        // order.
        return indexes(model, objectId, SERIES);
    }

    public static int getSeriesCount(AngleUnit model, int objectId) {
        return getSeriesIds(model, objectId, false).length;
    }

    /**
     * Gives the same ids as getSeriesIds, because the visible flag is not applied.
     */
    public static int[] getLegendEntries(AngleUnit model, int objectId) {
        return getSeriesIds(model, objectId, true);
    }

    public static int[] getDataPointIds(AngleUnit model, int objectId) {
        return indexes(model, objectId, POINTS);
    }

    public static int[] getTitleIds(AngleUnit model, int objectId) {
        return indexes(model, objectId, TITLES);
    }

    /**
     * The data of a series, kept in the unit's objects of the series type.
     */
    public static SeriesDescriptor getSeries(AngleUnit model, int objectId, int seriesId) {
        // Looked up by series id alone, and the chart id is not used. Any object that is not a
        // SeriesDescriptor gives null.
        Object series = model.getObject(SERIES, seriesId);
        return series instanceof SeriesDescriptor ? (SeriesDescriptor) series : null;
    }

    /**
     * The source of a title's text, kept in the unit's objects of the title type.
     */
    public static TitleSource getTitleSource(AngleUnit model, int objectId, int type, int titleId) {
        // Looked up by type and title id alone, and the chart id is not used. Any object that is
        // not a TitleSource gives null.
        Object title = model.getObject(type, titleId);
        return title instanceof TitleSource ? (TitleSource) title : null;
    }

    /**
     * This method and the next two always return 0, whatever the chart or unit.
     */
    public static int getColorMode(AngleUnit model, int objectId) {
        return 0;
    }

    public static int getColorIndex(AngleUnit model, int objectId) {
        return 0;
    }

    public static int getDefaultFontId(AngleUnit model) {
        return 0;
    }

    /**
     * The drawing object at the index in the sheet unit, as a one-element array, or null.
     */
    public static DrawingObject[] findObjects(AngleUnit sheet, int index) {
        // A null sheet, or an object that is not a DrawingObject, gives null rather than an empty
        // array, so check it before indexing.
        Object object = sheet != null ? sheet.getObject(OBJECTS, index) : null;
        return object instanceof DrawingObject ? new DrawingObject[] { (DrawingObject) object } : null;
    }
}
