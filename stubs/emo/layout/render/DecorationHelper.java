// Stand-in for the text layout engine: its decoration layers are not here, so no layer is shown.
package emo.layout.render;

import emo.text.font.GraphicsContext;
import emo.text.layout.LayoutNode;
import emo.text.model.DocumentEditor;

public class DecorationHelper {

    public static boolean hasContent(DocumentEditor editor, long offset) {
        return false;
    }

    public static boolean hasLayer(int layer, DocumentEditor editor) {
        return false;
    }

    public static void paintLayer(GraphicsContext g, long start, long end, LayoutNode view, int layer,
            float x, float y, float scale) {
    }
}
