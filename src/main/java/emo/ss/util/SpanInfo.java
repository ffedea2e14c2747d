package emo.ss.util;

/**
 * One area of a defined name: the sheet it lies on and its first and last row and column
 * (an end of -1 means the area is one row or one column wide).
 */
public class SpanInfo {

    public String sheetName;
    /**
     * Nothing here checks that a start lies at or before its end.
     */
    public int startRow;
    public int endRow;
    public int startColumn;
    public int endColumn;
}
