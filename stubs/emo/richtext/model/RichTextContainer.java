// Stand-in for the rich text engine that holds the text of text boxes, cells and chart titles.
// Each document unit has one text context per kind, made when first asked for; a container is an
// area of that text. The engine's text views, layout and clip support are not here: a container
// paints the text of its context plainly, line under line, with its formulas laid out by the
// program's equation layout.
package emo.richtext.model;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;

import javax.swing.JComponent;

import app.format.symbols.SymbolTable;
import emo.core.layout.GraphicsFactory;
import emo.core.layout.style.StyleInfo;
import emo.doc.AngleUnit;
import emo.doc.model.AreaRef;
import emo.document.TitleSource;
import emo.ebeans.Theme;
import emo.graphics.objects.SolidContentInterface;
import emo.text.control.DocumentContext;
import emo.text.layout.EquationRootView;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutNode;
import emo.text.layout.LayoutOptions;
import emo.text.layout.LayoutParams;
import emo.text.model.DocumentEditor;

public class RichTextContainer implements TitleSource, SolidContentInterface {

    private static final HashMap<AngleUnit, HashMap<Integer, DocumentContext>> contexts =
            new HashMap<AngleUnit, HashMap<Integer, DocumentContext>>();

    private AreaRef area;
    private DocumentContext context;
    private int containerType;
    private Object solidObject;
    private boolean editing;

    public RichTextContainer(AreaRef area, Object layout, Object attributes, AngleUnit unit, int type) {
        this.area = area;
        this.containerType = type;
        this.context = getContext(unit, type);
    }

    /**
     * The text context of the unit for the kind, made when first asked for.
     */
    public static synchronized DocumentContext getContext(AngleUnit unit, int kind) {
        HashMap<Integer, DocumentContext> kinds = contexts.get(unit);
        if (kinds == null) {
            kinds = new HashMap<Integer, DocumentContext>();
            contexts.put(unit, kinds);
        }
        DocumentContext context = kinds.get(kind);
        if (context == null) {
            context = new DocumentContext();
            kinds.put(kind, context);
        }
        return context;
    }

    public void setContainerType(int type) {
        this.containerType = type;
    }

    public AreaRef getRange() {
        return area;
    }

    public DocumentContext getEditor() {
        return context;
    }

    public long getStartOffset() {
        return area == null ? -1 : area.getStartOffset(context.getDocument());
    }

    public long getEndOffset() {
        return area == null ? -1 : area.getEndOffset(context.getDocument());
    }

    public void dispose() {
        area = null;
        context = null;
    }

    // ---- as the content of a drawing object: the text shows in its view, edited in place ----

    public int getContentType() {
        return containerType;
    }

    public Object getSolidObject() {
        return solidObject;
    }

    public void setSolidObject(Object object) {
        this.solidObject = object;
    }

    public boolean hasContent() {
        return area != null && getEndOffset() > getStartOffset();
    }

    public boolean canEdit() {
        return context != null;
    }

    public boolean isEditing() {
        return editing;
    }

    public void beginEdit(JComponent view, float x, float y, float w, float h, double rect, float zoom) {
        editing = true;
    }

    public void stopEdit(JComponent owner) {
        editing = false;
    }

    public void dispatchEvent(MouseEvent e, JComponent owner, float x, float y, float w, float h,
            double rect, float margin, float zoom) {
    }

    public Point2D getEditorOffset() {
        return new Point2D.Float();
    }

    public int getClickMode() {
        return 0;
    }

    public void applyFormat(int kind) {
    }

    public void fireAttrChange(int attrType) {
    }

    public void clear(AngleUnit model, int start, int len) {
    }

    public void clear(int start) {
    }

    public void clearContent() {
    }

    public Image getImage() {
        return null;
    }

    /**
     * Paints the text in the bounds at (x, y), scaled: its paragraphs line under line, a formula in
     * them laid out and painted by the equation layout; selected, its frame; edited, the caret too
     * (in a formula, at its end; the equation layout marks the formula's items).
     */
    public void paint(Graphics g, float x, float y, float w, float h, float leftBottom, int device,
            float scaleX, float scaleY, boolean selected, int paintMode, boolean viewShape) {
        if (context == null) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        g2.translate(x * scaleX, y * scaleY);
        g2.scale(scaleX, scaleY);
        if (selected || editing) {
            g2.setColor(Color.gray);
            g2.draw(new Rectangle2D.Float(0, 0, w, h));
        }
        g2.clip(new Rectangle2D.Float(0, 0, w, h));
        g2.setColor(Color.black);
        g2.setFont(new Font(Theme.fontMode == 0 ? "Dialog" : Theme.fontNames[0], Font.PLAIN, 14));
        FontMetrics fm = g2.getFontMetrics();
        DocumentEditor doc = context.getDocument();
        String text = doc.textOf(0, doc.getLength());
        long caret = editing ? context.getCaret().getDot() : -1;
        float baseline = INSET + fm.getAscent();
        int lineStart = 0;
        for (String line : text.split("\n", -1)) {
            float cx = INSET;
            for (int i = 0; i <= line.length();) {
                int formula = line.indexOf(SymbolTable.START_MARK, i);
                int end = formula < 0 ? line.length() : formula;
                String plain = line.substring(i, end);
                if (caret >= lineStart + i && caret <= lineStart + end) {
                    float caretX = cx + fm.stringWidth(plain.substring(0, (int) caret - lineStart - i));
                    g2.draw(new Line2D.Float(caretX, baseline - fm.getAscent(), caretX, baseline + fm.getDescent()));
                }
                g2.drawString(plain, cx, baseline);
                cx += fm.stringWidth(plain);
                if (formula < 0) {
                    break;
                }
                cx += paintFormula(g2, doc, lineStart + formula, cx, baseline - fm.getAscent(), fm.getHeight(), w);
                int close = line.indexOf(SymbolTable.END_MARK, formula);
                if (caret > lineStart + formula && caret <= lineStart + (close < 0 ? line.length() : close)) {
                    // a caret in the formula stands at its end
                    g2.draw(new Line2D.Float(cx, baseline - fm.getAscent(), cx, baseline + fm.getDescent()));
                }
                i = close < 0 ? line.length() + 1 : close + 1;
            }
            baseline += fm.getHeight() + INSET;
            lineStart += line.length() + 1;
        }
        g2.dispose();
    }

    /** The space between the frame and the text, and between lines. */
    private static final float INSET = 4;

    /**
     * Lays out the formula that starts at the offset, in a line of the width, and paints it at x,
     * centred on a line of the height that starts at top; gives its width.
     */
    private float paintFormula(Graphics2D g, DocumentEditor doc, long offset, float x, float top, float height,
            float width) {
        EquationRootView root = (EquationRootView) GraphicsFactory.createView(doc.getNode(offset), (short) 21, doc);
        LayoutNode line = new LayoutNode() {
            public Object getContext() {
                return context;
            }
        };
        line.setRoot(doc);
        line.appendChild(root);
        LayoutParams params = new LayoutParams();
        params.styleInfo = new StyleInfo();
        params.blockStyle = new StyleInfo();
        root.layoutHorizontal(doc, params, new LayoutOptions(), new LayoutContext(), doc.getNode(0L), 0, 0, 0, width,
                (byte) 0, 0, 0, offset, doc.getLength(), 0, true, 0, true);
        root.paint(GraphicsFactory.create(g), x, top + (height - root.getHeight()) / 2, 1);
        return root.getWidth();
    }

    public void resetSize(float width, float height) {
    }

    public void resetSize(float x, float y, float width, float height, double rect) {
    }

    public int getInternalType() {
        return containerType;
    }

    public int getDoorsObjectType() {
        return containerType;
    }
}
