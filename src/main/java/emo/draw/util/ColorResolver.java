package emo.draw.util;

import java.awt.Color;

import emo.doc.model.FontSource;
import emo.graphics.arrow.ViewHolder;
import emo.graphics.objects.DrawingObject;
import emo.sheet.data.Sheet;
import emo.sheet.model.Page;
import emo.sheet.view.TextTool;
import emo.system.ControlSystem;
import emo.text.control.DocumentContext;
import emo.text.model.Attributes;
import emo.text.model.DocumentEditor;
import emo.text.model.FormulaNode;

import java.awt.Rectangle;

/**
 * Finds the text documents behind drawing objects and views: the text of an object is the
 * document its content is edited in.
 */
public class ColorResolver {

    /**
     * The document of the first object whose content is edited as text, or null.
     */
    public static DocumentContext findTextContext(DrawingObject[] objects) {
        if (objects == null) {
            return null;
        }
        for (DrawingObject o : objects) {
            // Content is checked before getEditor is called on it; null objects and objects
            // without content are passed over.
            if (o != null && o.getContent() != null && o.getContent().getEditor() instanceof DocumentContext) {
                return (DocumentContext) o.getContent().getEditor();
            }
        }
        return null;
    }

    /**
     * Must stay ascending: the searches below take the first size past the given one.
     */
    private static final float[] FONT_SIZES = {
        6, 8, 9, 10, 11, 12, 14, 16, 18, 20, 22, 24, 26, 28, 36, 48, 72
    };

    /**
     * The next font size of the size list above (larger) or below the size; at either end of the
     * list the size stays.
     */
    public static float stepFontSize(float size, boolean larger) {
        if (larger) {
            for (int i = 0; i < FONT_SIZES.length; i++) {
                // Strictly larger, so a listed size moves on; example: 11 gives 12, 11.5 gives 12,
                // 72 stays 72.
                if (FONT_SIZES[i] > size) {
                    return FONT_SIZES[i];
                }
            }
        } else {
            for (int i = FONT_SIZES.length - 1; i >= 0; i--) {
                // Example: 12 gives 11, 7 gives 6, 6 stays 6.
                if (FONT_SIZES[i] < size) {
                    return FONT_SIZES[i];
                }
            }
        }
        return size;
    }

    /**
     * The text document of the selection of the active view, or null.
     */
    public static DocumentContext findActiveDocument() {
        ViewHolder view = ControlSystem.getActiveView();
        return view != null ? findTextContext(view.getSelectedObjects()) : null;
    }

    /**
     * The id of the slide at the index; slides are numbered in their order.
     */
    public static int getSlideId(int index, FontSource context) {
        return index;
    }

    /**
     * Scrolls the tool's document to show the cell at the row and column.
     */
    public static void scrollTo(TextTool tool, int row, int column) {
        // The column is the rectangle's x and the row its y, with a 1 by 1 area.
        tool.getDocument().scrollRectToVisible(new Rectangle(column, row, 1, 1));
    }

    /**
     * Empties the page at the index: a new page with the same layout takes its place.
     */
    public static void clearAt(Sheet sheet, int index) {
        Page page = new Page();
        // The layout is read before removal; after removal another page would sit at this index.
        page.setLayout(sheet.getPage(index).getLayout());
        // Removing and inserting at the same index leaves every other page where it was.
        sheet.removePage(index);
        sheet.insertPage(index, page);
    }

    /**
     * The colour of a formula run inside a table: its own colour, else the table's, else black.
     * (equation)
     */
    public static Color resolveColor(Attributes attrs, FormulaNode table, DocumentEditor editor,
            boolean print) {
        Color c = editor.getAttributeWriter().getColor(attrs, table.getAttributes());
        // Black when neither the run nor the table gives a colour.
        return c != null ? c : Color.black;
    }
}
