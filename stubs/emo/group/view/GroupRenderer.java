// Stand-in for the text layout engine: the group (drawing) renderer is not here.
package emo.group.view;

import emo.text.control.DocumentContext;
import emo.text.font.GraphicsContext;
import emo.text.layout.LayoutNode;

public class GroupRenderer {

    public static void paintGroup(GraphicsContext g, long start, long end, DocumentContext context,
            LayoutNode view, float x, float y, float scale) {
    }
}
