// Stand-in for the text layout engine's measuring and painting: there is no page layout, caret,
// overlay or measure view here, so a document has one page, bounds stay as given and nothing is
// painted over the text. Runs of characters are measured and drawn with the font's metrics, a
// superscript or subscript of the text style smaller and raised or lowered.
package emo.doc.layout;

import java.awt.Font;
import java.awt.Rectangle;

import emo.text.control.DocumentContext;
import emo.text.font.FontFileParseKit;
import emo.text.font.GraphicsContext;
import emo.text.font.TextMetrics;
import emo.text.layout.LayoutNode;
import emo.text.model.DocumentEditor;
import emo.text.style.TextStyle;

public class MeasureUtil {

    public static int getPageCount(DocumentContext context) {
        return 1;
    }

    /** The layout view at a position: there are no laid-out views here. (equation) */
    public static LayoutNode findNode(DocumentContext context, long position, boolean leading) {
        return null;
    }

    /** The line view measured at a position: there are no laid-out views here. (equation) */
    public static LayoutNode measure(DocumentContext context, long position, boolean leading) {
        return null;
    }

    public static boolean hasOverlay(Object view) {
        return false;
    }

    public static boolean isPending(Object view) {
        return false;
    }

    public static Rectangle getBounds(long position, boolean leading, Rectangle bounds, Object view) {
        return bounds;
    }

    public static Rectangle getBoundsWithHint(long position, boolean leading, Rectangle bounds,
            Object view, Object lineHint) {
        return bounds;
    }

    public static void paintCaret(GraphicsContext g, long start, long end, DocumentContext context,
            DocumentEditor editor, Object view, float x, float y, float scale) {
    }

    public static void paintMeasure(GraphicsContext g, long start, long end, DocumentContext context,
            DocumentEditor editor, Object view, float x, float y, float scale) {
    }

    public static void paintMarker(GraphicsContext g, Object view, DocumentEditor editor, Object info,
            float x, float y, float scale) {
    }

    public static void paintOverlay(GraphicsContext g, Object view, DocumentEditor editor, Object node,
            float x, float y, float scale) {
    }

    /**
     * The width of a character in the document's default attributes, in points.
     */
    public static float getCharWidth(Object document, Object attributes) {
        return 12f;
    }

    /**
     * The width of the characters in the font; super- and subscript text is narrower by
     * FontFileParseKit.SCRIPT.
     */
    public static float measureChars(char[] chars, TextMetrics metrics, TextStyle style, float x,
            Object tabs, int start, boolean vertical, short kind, int offset, int flags) {
        return metrics.charsWidth(chars, 0, chars.length) * FontFileParseKit.SCRIPT[style.script];
    }

    /**
     * Draws the characters with the top of their line at y, as the sketch's measure and label
     * texts pass it (their overline and arc marks are drawn at y, above the text).
     */
    public static void drawChars(char[] chars, float x, float y, GraphicsContext g,
            TextMetrics metrics, Object tabs, byte underline, boolean vertical, int offset,
            byte emphasis, int flags, float scale, boolean shadow) {
        TextStyle style = g.getTextStyle();
        y += metrics.getAscent();
        if (style == null || style.script == 0) {
            g.drawString(new String(chars), x, y);
            return;
        }
        // a superscript is raised and a subscript lowered, both in the smaller size
        Font font = g.getFont();
        float shift = font.getSize2D() * FontFileParseKit.SCRIPT[3];
        g.setFont(font.deriveFont(font.getSize2D() * FontFileParseKit.SCRIPT[style.script]));
        g.drawString(new String(chars), x, style.script == 1 ? y - shift : y + shift);
        g.setFont(font);
    }
}
