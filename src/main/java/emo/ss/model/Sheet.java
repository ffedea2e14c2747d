package emo.ss.model;

import emo.calc.settings.CalcSettings;
import emo.chart.model.ChartObject;
import emo.common.BarKey;
import emo.common.CellRange;
import emo.common.page.PageSetup;
import emo.doc.AngleUnit;
import emo.ss.model.style.CellStyle;

import java.awt.Color;
import java.util.HashMap;
import java.util.Vector;

/**
 * A worksheet of a book: its cells by row and column, the style indexes and sizes of its rows
 * and columns, its merged areas and selections, the active cell, and the sheet settings (name,
 * tab colours, hidden, page setup). A chart sheet holds a chart instead of cells.
 */
public class Sheet {

    /**
     * The cells of a sheet as a table of rows.
     */
    public static class CellTable {

        private final Cell[][] cells;

        CellTable(Cell[][] cells) {
            this.cells = cells;
        }

        public Cell[][] getCells() {
            return cells;
        }
    }

    private final AttributeStore book;
    private final AngleUnit model;
    private String name;
    private int id;

    /**
     * Keyed by key(row, column). Storing null keeps the key, so hasData still counts that cell.
     */
    private final HashMap<Long, Cell> cells = new HashMap<Long, Cell>();
    /**
     * Highest row and column ever set, -1 while none is set. They only grow and are never lowered
     * when a cell is cleared.
     */
    private int maxRow = -1;
    private int maxColumn = -1;
    private final HashMap<Integer, Integer> rowStyles = new HashMap<Integer, Integer>();
    private final HashMap<Integer, Integer> columnStyles = new HashMap<Integer, Integer>();
    /**
     * Keyed by key(row or column, attribute key).
     */
    private final HashMap<Long, Integer> rowAttrs = new HashMap<Long, Integer>();
    private final HashMap<Long, Integer> columnAttrs = new HashMap<Long, Integer>();
    /**
     * Keyed by the string "row,column,key".
     */
    private final HashMap<String, Integer> cellAttrs = new HashMap<String, Integer>();
    private int styleIndex = -1;
    // lengths in model units, thousandths of a point (UnitConstants)
    private double defaultRowHeight = 15000.0d;
    private double defaultColumnWidth = 64000.0d;

    private final Vector<Object> mergedAreas = new Vector<Object>();
    private final Vector<Object> selections = new Vector<Object>();

    private ChartObject chart;
    private PageSetup pageSetup = new PageSetup();
    private Color tabColor;
    private Color tabTextColor;
    private boolean hidden;
    private long changes;

    public Sheet(AttributeStore book, AngleUnit model, String name, int id) {
        this.book = book;
        this.model = model;
        this.name = name;
        this.id = id;
        // a sheet always has its active cell selected: A1 until a selection is made
        selections.add(new CellRange(0, 0, 0, 0));
    }

    private static long key(int a, int b) {
        // Row in the high 32 bits, column in the low 32. The mask stops a negative column from
        // filling the high half with sign bits. For example, (1, 2) gives 0x100000002.
        return ((long) a << 32) | (b & 0xFFFFFFFFL);
    }

    // ---- cells ----

    public Cell getCell(int row, int column) {
        return cells.get(key(row, column));
    }

    public void setCell(int row, int column, Cell cell) {
        cells.put(key(row, column), cell);
        // Cells at negative rows or columns are stored, but they never raise the bounds and never
        // appear in getCellTable.
        maxRow = Math.max(maxRow, row);
        maxColumn = Math.max(maxColumn, column);
    }

    public Object getObjectAt(int row, int column) {
        Cell cell = getCell(row, column);
        return cell != null ? cell.getCellValue() : null;
    }

    public boolean hasData() {
        return !cells.isEmpty();
    }

    /**
     * The cells by row and column; a row with no cells is null.
     */
    public CellTable getCellTable() {
        // With no cells maxRow is -1 and the table is empty. The cost grows with maxRow times
        // maxColumn, not with the number of cells.
        Cell[][] table = new Cell[maxRow + 1][];
        for (int r = 0; r <= maxRow; r++) {
            for (int c = 0; c <= maxColumn; c++) {
                if (getCell(r, c) != null) {
                    if (table[r] == null) {
                        // A row array is made only once a cell is found in it, always maxColumn +
                        // 1 wide.
                        table[r] = new Cell[maxColumn + 1];
                    }
                    table[r][c] = getCell(r, c);
                }
            }
        }
        return new CellTable(table);
    }

    public int getMaxColumn() {
        return maxColumn;
    }

    // ---- styles and sizes ----

    /**
     * The style of the cell, taken from the book's style table at the cell's style index.
     */
    public CellStyle getStyle(int row, int column) {
        Cell cell = getCell(row, column);
        // A cell with no style index passes -1 to the book's style table.
        return cell != null ? book.getStyleRepository().getStyle(cell.getAttrIndex()) : null;
    }

    public int getStyleIndex() {
        return styleIndex;
    }

    public int getRowStyleIndex(int row) {
        Integer i = rowStyles.get(row);
        // -1 when the row has no style of its own.
        return i != null ? i : -1;
    }

    public int getColumnStyleIndex(int column) {
        Integer i = columnStyles.get(column);
        return i != null ? i : -1;
    }

    public int getRowAttribute(int row, int key) {
        Integer v = rowAttrs.get(key(row, key));
        return v != null ? v : Integer.MAX_VALUE;
    }

    public int getColumnWidth(int column, int key) {
        Integer v = columnAttrs.get(key(column, key));
        // A column without a stored width gets the default width truncated to int, 64000.
        return v != null ? v : (int) defaultColumnWidth;
    }

    public int getCellAttribute(int row, int column, int key) {
        Integer v = cellAttrs.get(row + "," + column + "," + key);
        return v != null ? v : Integer.MAX_VALUE;
    }

    public double getDefaultRowHeight() {
        return defaultRowHeight;
    }

    public double getDefaultColumnWidth() {
        return defaultColumnWidth;
    }

    // ---- areas and selection ----

    public Vector<Object> getMergedRanges() {
        // The sheet's own list is returned, so a caller's changes alter the sheet's merged areas.
        return mergedAreas;
    }

    public Vector<Object> getSelections() {
        // The sheet's own list is returned. Clearing it makes the active cell read as A1.
        return selections;
    }

    /** The row of the active cell: the first cell of the last selection, A1 while none is made. */
    public int getActiveRow() {
        return selections.isEmpty() ? 0 : ((CellRange) selections.lastElement()).getStartRow();
    }

    public int getActiveColumn() {
        return selections.isEmpty() ? 0 : ((CellRange) selections.lastElement()).getStartColumn();
    }

    // ---- the sheet in its book ----

    public int getId() {
        return id;
    }

    public int getIndex() {
        // Asked of the book at each call, so the index follows sheet moves.
        return book.indexOfSheet(this);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BarKey getSheetInfo() {
        return new BarKey(name, null);
    }

    public AttributeStore getBook() {
        return book;
    }

    public AngleUnit getModel() {
        return model;
    }

    public boolean isChartSheet() {
        // Any sheet with a chart set counts as a chart sheet.
        return chart != null;
    }

    public ChartObject getChart() {
        return chart;
    }

    /** The options of the sheet's book. */
    public class Options {
        /** Whether values count with the precision they are displayed with. */
        public boolean isDisplayFormat() {
            // Read from the book's document at each call, not cached.
            return CalcSettings.isPrecisionAsDisplayed(book.getDocument());
        }
    }

    public Options getOptions() {
        // A new Options is made at each call; it reads through to the book.
        return new Options();
    }

    public PageSetup getPageSetup() {
        return pageSetup;
    }

    public Color getTabColor() {
        return tabColor;
    }

    public Color getTabTextColor() {
        return tabTextColor;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * Records that the parts named by the flags changed.
     */
    public void notifyChange(long flags) {
        // Flags accumulate by OR; this class never clears them.
        changes |= flags;
    }
}
