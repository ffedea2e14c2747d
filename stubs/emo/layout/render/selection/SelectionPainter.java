// Stand-in for the text layout engine: its selection painter is not here.
package emo.layout.render.selection;

import emo.text.font.GraphicsContext;
import emo.text.layout.LayoutNode;

public class SelectionPainter {

    public static void paintSelection(GraphicsContext g, LayoutNode view, float x, float y,
            float scale) {
    }
}
