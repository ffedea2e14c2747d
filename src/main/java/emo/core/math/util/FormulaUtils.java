package emo.core.math.util;

import emo.graphics.objects.DrawingObject;
import emo.text.model.DocumentEditor;

/**
 * Where drawing objects sit in the text of a document.
 */
public class FormulaUtils {

    /**
     * The offset of the character an object is anchored to.
     */
    public static long getObjectPosition(DocumentEditor editor, DrawingObject object) {
        // The offset is whatever the editor maps the start anchor to.
        return editor.toOffset(object.getStartAnchor());
    }

    /**
     * The object embedded at a document offset; no document keeps objects embedded in its text
     * here, so there is none.
     */
    public static DrawingObject getObjectAt(long offset) {
        // Callers get null for every offset and must handle it.
        return null;
    }
}
