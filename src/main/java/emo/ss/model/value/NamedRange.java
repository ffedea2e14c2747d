package emo.ss.model.value;

import emo.ss.model.AttributeStore;
import emo.ss.model.Sheet;
import emo.ss.util.SpanInfo;

/**
 * A defined name: its name, the cell areas it stands for and, for a name local to one sheet,
 * the id of that sheet (-1 for a name of the whole book).
 */
public class NamedRange {

    private String name;
    private int sheetId;
    private String rangeText;
    private SpanInfo[] spans;

    public NamedRange(String name, int sheetId, String rangeText, SpanInfo[] spans) {
        this.name = name;
        this.sheetId = sheetId;
        this.rangeText = rangeText;
        this.spans = spans;
    }

    public String getName() {
        return name;
    }

    public int getSheetId() {
        return sheetId;
    }

    public boolean isLocal() {
        // Only -1 marks a book-wide name, so any other id counts as local.
        return sheetId != -1;
    }

    public String getRangeText(AttributeStore book) {
        return rangeText;
    }

    public SpanInfo[] getSpans(Sheet sheet) {
        // The array itself is returned, so changes made by the caller reach this name.
        return spans;
    }
}
