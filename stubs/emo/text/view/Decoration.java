// Stand-in for the text layout engine: text decorations are not here.
package emo.text.view;

import emo.text.font.GraphicsContext;
import emo.text.layout.LayoutNode;
import emo.text.model.DocumentEditor;

public class Decoration {

    public void paintDecoration(DocumentEditor editor, GraphicsContext g, LayoutNode view, float x,
            float y, long start, long end, float scale) {
    }
}
