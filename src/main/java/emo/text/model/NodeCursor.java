package emo.text.model;

/**
 * Walks the runs of a document from the run holding a position: next() steps to the run before,
 * prev() to the run after; each step gives null past the document's ends.
 */
public class NodeCursor {

    private final DocumentEditor editor;
    private final long start;
    private final long end;

    public NodeCursor(DocumentEditor editor, long pos) {
        this.editor = editor;
        // The run's bounds are read once, when the cursor is made; later steps build new cursors
        // from these stored offsets.
        this.start = editor.getOffset(pos);
        this.end = editor.getEnd(pos);
    }

    public FormulaNode node() {
        return editor.getNode(start);
    }

    public long offset() {
        return start;
    }

    public NodeCursor next() {
        // Steps to the run holding the offset just before this run's start. At offset 0 there is
        // no earlier run.
        return start > 0 ? new NodeCursor(editor, start - 1) : null;
    }

    public NodeCursor prev() {
        // The walk ends at the document length, and also at an empty run, where end equals start.
        return end < editor.getLength() && end > start ? new NodeCursor(editor, end) : null;
    }
}
