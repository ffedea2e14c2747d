// Stand-in for the text layout engine's factory: the engine's views are not here, and its text
// atoms are the stand-in TextAtom. It wraps a Graphics2D in the GraphicsContext that text is
// painted with.
package emo.core.layout;

import java.awt.Graphics2D;

import emo.text.font.GraphicsContext;
import emo.text.layout.FloatPoint;
import emo.text.layout.LayoutNode;
import emo.text.model.DocumentEditor;
import emo.text.model.FormulaNode;
import emo.text.view.TextAtom;

public class GraphicsFactory {

    public static GraphicsContext create(Graphics2D g) {
        return new GraphicsContext(g);
    }

    public static GraphicsContext wrap(Graphics2D g) {
        return new GraphicsContext(g);
    }

    /** The text atom that a run of a formula is laid out in. (equation) */
    public static LayoutNode createAtom(FormulaNode node, short kind, DocumentEditor editor) {
        return new TextAtom(node);
    }

    /** The engine's view of a kind for a node: the engine's views are not here. (equation) */
    public static LayoutNode createView(FormulaNode node, short kind, DocumentEditor editor) {
        return null;
    }

    public static FloatPoint obtainPoint() {
        return new FloatPoint();
    }
}
