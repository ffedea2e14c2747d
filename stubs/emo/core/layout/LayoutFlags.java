// Stand-in for the text layout engine: its text and row layout passes are not here. The flag
// helpers work on the bits of a layout flag word; a text atom laid out here takes the whole range
// it is given, measures its text and joins its row, and a row takes nothing.
package emo.core.layout;

import java.util.Vector;

import emo.doc.model.AttributeWriter;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutNode;
import emo.text.layout.LayoutOptions;
import emo.text.layout.LayoutParams;
import emo.text.model.DocumentEditor;
import emo.text.model.FormulaNode;
import emo.text.view.TextAtom;

/**
 * Bits count from zero: hasFlag(5, 2) is true, and setFlag(5, 0, false) gives 4. Every layout
 * method returns 0; the horizontal text pass adds the atom to the row before setting its range,
 * the vertical pass after, and the row passes ignore all their arguments.
 */
public class LayoutFlags {

    public static boolean hasFlag(int flags, int bit) {
        return (flags & (1 << bit)) != 0;
    }

    public static int setFlag(int flags, int bit, boolean on) {
        return on ? flags | (1 << bit) : flags & ~(1 << bit);
    }

    public static int layoutText(DocumentEditor editor, LayoutParams params, LayoutOptions options,
            LayoutContext context, FormulaNode paragraph, LayoutNode row, TextAtom atom, float x,
            float y, float width, float freeWidth, byte align, int level, long start, long end,
            long limit, int flags, boolean fit, long nodeStart) {
        ((CompositeNode) row).addElement(atom);
        atom.setRange(editor, start, end);
        return 0;
    }

    public static int layoutTextVertical(DocumentEditor editor, LayoutParams params,
            LayoutOptions options, LayoutContext context, FormulaNode paragraph, LayoutNode row,
            TextAtom atom, float x, float y, float width, float freeWidth, byte align, int level,
            long start, long end, long limit, int flags, boolean fit, long nodeStart) {
        atom.setRange(editor, start, end);
        ((CompositeNode) row).addElement(atom);
        return 0;
    }

    public static int layoutRowHorizontal(DocumentEditor editor, RowView row, AttributeWriter writer,
            FormulaNode paragraph, LayoutParams params, LayoutOptions options, LayoutContext context,
            Object table, Vector before, Vector after, float y, float x, int level, float freeWidth,
            float imageWidth, long layoutStart, long start, long end, int flags, int state) {
        return 0;
    }

    public static int layoutRowVertical(DocumentEditor editor, RowView row, AttributeWriter writer,
            FormulaNode paragraph, LayoutParams params, LayoutOptions options, LayoutContext context,
            Object table, Vector before, Vector after, float y, int x, float top, float width,
            float freeWidth, long layoutStart, long start, long end, int flags, int state) {
        return 0;
    }

    public static int layoutRowStacked(DocumentEditor editor, RowView row, AttributeWriter writer,
            FormulaNode paragraph, LayoutParams params, LayoutOptions options, LayoutContext context,
            Object table, Vector before, Vector after, float y, int x, int top, float width,
            float freeWidth, long layoutStart, long start, long end, int flags, int state) {
        return 0;
    }
}
