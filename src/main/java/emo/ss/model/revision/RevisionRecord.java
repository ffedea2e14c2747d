package emo.ss.model.revision;

import emo.common.CellRange;

/**
 * A tracked change of a book: its kind by name (a changed cell, a moved range or a moved
 * sheet), where it happened and what stood there before, and whether it was accepted or
 * rejected.
 */
public class RevisionRecord {

    private String name;
    private int sheetId;
    private CellRange from;
    private CellRange to;
    private Object oldValue;
    /**
     * Kept apart from accepted and rejected: setting either of those leaves it unchanged, so it
     * has to be set on its own.
     */
    private boolean resolved;
    /**
     * Accepted and rejected are independent flags with no getter here; nothing in this class keeps
     * both from being true.
     */
    private boolean accepted;
    private boolean rejected;

    /**
     * A changed cell: from holds the cell, oldValue its value before; a moved range: from and
     * to are the ranges; a moved sheet: from.startRow and to.startRow hold the sheet's index
     * before and after.
     */
    public RevisionRecord(String name, int sheetId, CellRange from, CellRange to, Object oldValue) {
        this.name = name;
        this.sheetId = sheetId;
        this.from = from;
        this.to = to;
        this.oldValue = oldValue;
    }

    public String getName() {
        return name;
    }

    public int getSheetId() {
        return sheetId;
    }

    public CellRange getFrom() {
        return from;
    }

    public CellRange getTo() {
        return to;
    }

    public Object getOldValue() {
        return oldValue;
    }

    public boolean isResolved() {
        return resolved;
    }

    public void setResolved(boolean resolved) {
        this.resolved = resolved;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    public void setRejected(boolean rejected) {
        this.rejected = rejected;
    }
}
