// Stand-in for the text layout engine: its symbol painter is not here.
package emo.layout.render.symbol;

import emo.text.control.DocumentContext;
import emo.text.font.GraphicsContext;
import emo.text.layout.LayoutNode;
import emo.text.model.DocumentEditor;

public class SymbolPainter {

    public void paintSymbol(GraphicsContext g, long start, long end, DocumentContext context,
            DocumentEditor editor, LayoutNode view, float x, float y, float scale) {
    }
}
