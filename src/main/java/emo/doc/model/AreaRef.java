package emo.doc.model;

import emo.doc.AngleUnit;
import emo.iX89.Registrable;
import emo.text.model.Attributes;
import emo.text.model.DocumentEditor;
import emo.text.model.FormulaNode;

/**
 * An area of rich text: the part of a document from its start offset to its end, its text, and
 * the unit it belongs to. Paragraph and row indexes are read from the document the caller passes, when it
 * is a DocumentEditor; the offsets are the area's own.
 */
public class AreaRef implements FormulaNode, Registrable {

    private final int kind;
    private long start;
    private long end;
    private String text;
    private AngleUnit model;
    private final Attributes attributes = new Attributes();

    public AreaRef() {
        // An empty area: kind 0, offsets 0, and no text or unit.
        this.kind = 0;
    }

    public AreaRef(int kind, long start, long end, String text, AngleUnit model) {
        this.kind = kind;
        this.start = start;
        this.end = end;
        this.text = text;
        this.model = model;
    }

    public int getType() {
        return kind;
    }

    /**
     * An area has no attribute set of its own in the writer.
     */
    public int getId() {
        return -1;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public long getStart(DocumentEditor editor) {
        return start;
    }

    public long getEnd(DocumentEditor editor) {
        return end;
    }

    public long getStartOffset(FontSource source) {
        return start;
    }

    public AngleUnit getModel() {
        return model;
    }

    public long getStart(Object context) {
        return start;
    }

    public long getEnd(Object context) {
        return end;
    }

    public long getStartOffset(Object context) {
        return start;
    }

    public long getEndOffset(Object context) {
        return end;
    }

    /**
     * E.g. 40 - 25 = 15. The result is negative when end comes before start.
     */
    public long getLength(Object context) {
        return end - start;
    }

    public long startOf(DocumentEditor editor) {
        return start;
    }

    public long endOf(DocumentEditor editor) {
        return end;
    }

    public int getStartIndex() {
        // The cast keeps only the low 32 bits, so offsets outside int range change value.
        return (int) start;
    }

    public int getEndIndex() {
        return (int) end;
    }

    private static int indexAt(Object context, long offset) {
        // Any other context, null included, gives index 0.
        return context instanceof DocumentEditor ? ((DocumentEditor) context).getElementIndex(offset, true) : 0;
    }

    public int getStartParagraph(Object context) {
        return indexAt(context, start);
    }

    public int getEndParagraph(Object context) {
        return indexAt(context, end);
    }

    /**
     * Rows are looked up the same way as paragraphs, so both give the same index.
     */
    public int getStartRow(Object context) {
        return indexAt(context, start);
    }

    public int getEndRow(Object context) {
        return indexAt(context, end);
    }

    public int getNodeIndex(Object context) {
        return indexAt(context, start);
    }

    public String getText() {
        return text;
    }
}
