// Stand-in for the word processor's table engine: the tables, cells and their formats in a text
// document are not here, so the edits do nothing but delete a range of the view's text, and the
// lookups find no format.
package emo.table.ops;

import emo.api.attr.BorderFormat;
import emo.api.attr.CharFormat;
import emo.api.attr.ClipboardData;
import emo.api.attr.FillSpec;
import emo.api.attr.ParagraphFormat;
import emo.api.table.FormatSpec;
import emo.api.table.NamedTable;
import emo.api.table.TableRange;
import emo.document.table.CellFormat;
import emo.text.control.DocumentContext;

public class TableHelper {

    public static CellFormat getFormat(DocumentContext view, long position) {
        return null;
    }

    public static void setCellFormat(DocumentContext view, long position, int start, int end, Object format) {
    }

    public static void applyFormat(DocumentContext view, CellFormat format, long start, long length) {
    }

    public static void applyBorder(DocumentContext view, long start, long end, Object format) {
    }

    public static void applyParagraph(DocumentContext view, long start, long length, Object format) {
    }

    public static void applyFill(DocumentContext view, long start, long end, Object fill, boolean copy) {
    }

    /**
     * Rows that run to the end of the text, whose last line has no line end, go with the line end
     * before them, so that no empty row is left.
     */
    public static void deleteRange(DocumentContext view, long start, long length) {
        if (start > 0 && start + length >= view.getDocument().getLength()
                && !view.getDocument().textOf(start, length).endsWith("\n")) {
            start--;
            length++;
        }
        view.remove(start, length);
    }

    public static void deleteSelection(DocumentContext view) {
    }

    public static void mergeCells(DocumentContext view) {
    }

    public static void splitCells(DocumentContext view) {
    }

    public static void setClipboard(DocumentContext view, Object data) {
    }

    public static void setTitle(DocumentContext view, String title) {
    }

    public static void setRange(DocumentContext view, long position, Object range) {
    }

    public static void addRange(DocumentContext view, long position, Object range) {
    }

    public static void replaceRange(DocumentContext view, long start, long end, Object format) {
    }

    public static void removeTable(DocumentContext view, String name) {
    }

    public static ClipboardData getClipboard(DocumentContext view) {
        return null;
    }

    public static FormatSpec getPrimaryFormat(DocumentContext view, long position) {
        return null;
    }

    public static BorderFormat getDefaultFormat(DocumentContext view, long start, long end, int kind) {
        return null;
    }

    public static ParagraphFormat getParagraph(DocumentContext view, long position) {
        return null;
    }

    public static TableRange getRangeAt(DocumentContext view, long position) {
        return null;
    }

    public static TableRange findRange(DocumentContext view, long position) {
        return null;
    }

    public static FillSpec getShapeAt(DocumentContext view, long position) {
        return null;
    }

    public static CharFormat getCharFormat(DocumentContext view, long start, long end, int kind) {
        return null;
    }

    public static NamedTable findTable(DocumentContext view, String name) {
        return null;
    }

    public static NamedTable[] getAllTables(DocumentContext view) {
        return new NamedTable[0];
    }

    public static NamedTable createTable(DocumentContext view, int type, long position, String name) {
        return null;
    }

    public static NamedTable createNamedTable(DocumentContext view, String name) {
        return null;
    }
}
