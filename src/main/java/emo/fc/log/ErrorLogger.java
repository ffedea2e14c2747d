package emo.fc.log;

import emo.doc.AngleUnit;
import emo.graphics.objects.DrawingObject;
import emo.ss.model.Cell;
import emo.ss.model.Sheet;
import emo.util.IndexedMap;

/**
 * Reports the exceptions that the file converters catch, and the small object helpers they
 * share.
 */
public class ErrorLogger {

    /**
     * Prints the stack trace to standard error and returns.
     */
    public static void log(Exception e) {
        e.printStackTrace();
    }

    /**
     * The kind of a drawing object, as DrawingObject.getObjectType gives it (3 is a chart).
     */
    public static int getObjectKind(DrawingObject object) {
        return object.getType();
    }

    /**
     * The drawing object that a cell holds as its value, or null when the value is not one.
     */
    public static DrawingObject createCellObject(AngleUnit model, Sheet sheet, IndexedMap styles,
            Cell cell, int row, int column, Object value, int hash, boolean export) {
        // Only value is used; the other arguments do not change the result.
        return value instanceof DrawingObject ? (DrawingObject) value : null;
    }
}
