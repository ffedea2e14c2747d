// Stand-in for the text layout engine: its content (background) painter is not here.
package emo.layout.render.content;

import emo.text.control.DocumentContext;
import emo.text.font.GraphicsContext;
import emo.text.layout.LayoutNode;

public class ContentPainter {

    public void paintContent(GraphicsContext g, long start, long end, DocumentContext context,
            LayoutNode view, float x, float y, float scale) {
    }
}
