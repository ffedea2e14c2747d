// Stand-in for the text layout engine's factory: it creates the equation views (the formula root,
// its items, fractions, scripts, brackets, radicals, borders and matrices); the engine's row views
// are not here, and its text atoms are the stand-in TextAtom. It wraps a Graphics2D in the
// GraphicsContext that text is painted with.
package emo.core.layout;

import java.awt.Graphics2D;

import emo.text.font.GraphicsContext;
import emo.text.layout.BracketBorder;
import emo.text.layout.EquationRootView;
import emo.text.layout.FaucetBorder;
import emo.text.layout.FloatPoint;
import emo.text.layout.Fraction;
import emo.text.layout.LayoutNode;
import emo.text.layout.Matrix;
import emo.text.layout.NthRoot;
import emo.text.layout.Script;
import emo.text.layout.TextGroup;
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

    /**
     * The view of a kind for a node (equation): 21 a formula row, 22 a fraction, 23 a script,
     * 24 a bracket, 25 and 29 a radical, 26 a border, 27 an item, 28 a matrix.
     */
    public static LayoutNode createView(FormulaNode node, short kind, DocumentEditor editor) {
        switch (kind) {
            case 21:
                return new EquationRootView(node);
            case 22:
                return new Fraction(node);
            case 23:
                return new Script(node);
            case 24:
                return new BracketBorder(node);
            case 25:
            case 29:
                return new NthRoot(node);
            case 26:
                return new FaucetBorder(node);
            case 27:
                return new TextGroup(node);
            case 28:
                return new Matrix(node);
            default:
                return null;
        }
    }

    public static FloatPoint obtainPoint() {
        return new FloatPoint();
    }
}
