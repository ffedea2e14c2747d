// Stand-in for the text layout engine: the text run view (atom) is not here. An atom knows the
// document range it was laid out over, measures that text in the size of its place in the formula
// (the formula's size, scaled as the items round it say: scripts smaller) and paints it in its
// colour; the marks a formula's parts are written with (control and private-use characters) take
// no room and are not painted.
package emo.text.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;

import app.formula.LayoutMetrics;
import emo.text.font.GraphicsContext;
import emo.text.layout.LayoutNode;
import emo.text.model.DocumentEditor;
import emo.text.model.FormulaNode;

public class TextAtom extends LayoutNode {

    private static final FontRenderContext MEASURE = new FontRenderContext(null, true, true);

    private long start;
    private long end;
    private String text = "";
    private Font font;
    private Color color;
    private float ascent;

    public TextAtom(FormulaNode node) {
        super(node);
    }

    /** Takes the range start to end of the editor's text and measures it. */
    public void setRange(DocumentEditor editor, long start, long end) {
        this.start = start;
        this.end = end;
        StringBuilder shown = new StringBuilder();
        for (char c : editor.textOf(start, end - start).toCharArray()) {
            if (!Character.isISOControl(c) && Character.getType(c) != Character.PRIVATE_USE) {
                shown.append(c);
            }
        }
        text = shown.toString();
        String name = editor.getAttributeWriter().getFontName(formulaNode.getAttributes());
        font = new Font(name != null ? name : Font.SERIF, Font.PLAIN, 1)
                .deriveFont(LayoutMetrics.computeScaledWidth(editor, this, start));
        color = editor.getAttributeWriter().getColor(formulaNode.getAttributes(), editor.getAttribute(start));
        LineMetrics metrics = font.getLineMetrics("Xg", MEASURE);
        ascent = metrics.getAscent();
        height = ascent + metrics.getDescent();
        width = text.length() == 0 ? 0 : (float) font.getStringBounds(text, MEASURE).getWidth();
    }

    public long getStartOffset(DocumentEditor editor) {
        return start;
    }

    public long getEndOffset(DocumentEditor editor) {
        return end;
    }

    @Override
    public float getAscentRatio(int axis) {
        return ascent / height;
    }

    @Override
    public void paint(GraphicsContext g, float x, float y, float scale) {
        if (text.length() > 0) {
            g.setFont(font.deriveFont(font.getSize2D() * scale));
            g.setColor(color);
            g.drawString(text, (x + offsetX) * scale, (y + offsetY + ascent) * scale);
        }
    }
}
