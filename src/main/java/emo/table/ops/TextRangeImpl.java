package emo.table.ops;

import emo.text.control.DocumentContext;
import emo.text.model.TextRange;

/**
 * A range of the text of a table view, from start to end.
 */
public class TextRangeImpl implements TextRange {

    private long start;
    private long end;

    /**
     * Only start and end are stored, and they are not checked, so a range can begin invalid.
     */
    public TextRangeImpl(DocumentContext view, long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    /**
     * The setters do not keep start at or before end; check isValid after changing either.
     */
    public void setStart(long start) {
        this.start = start;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    /** A range is valid while it does not end before it starts. */
    public boolean isValid() {
        return start <= end;
    }
}
