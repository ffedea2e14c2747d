// Stand-in for the text layout engine: its frame painter is not here.
package emo.layout.render.frame;

import emo.text.font.GraphicsContext;
import emo.text.layout.LayoutNode;

public class FrameRenderer {

    public static void paintFrame(GraphicsContext g, LayoutNode view, float x, float y, float scale) {
    }
}
