package emo.app.model;

/**
 * The formula structure found in a copied range, kept to be written back where the range is
 * pasted: each span is {-1, offset, linked offset} or {-2, offset, child offsets...}, relative to
 * the range start.
 */
public class StyleSpans {

    private long[][] spans;
    private boolean repaint;
    private boolean multi;

    public long[][] getSpans() {
        return spans;
    }

    public void setSpans(long[][] spans) {
        this.spans = spans;
    }

    public Object getSpan(int i) {
        // With no spans set these give null and 0 instead of throwing; with spans set, an
        // out-of-range i throws.
        return spans == null ? null : spans[i];
    }

    public long getSpanLength(int i) {
        // Counts the numbers in the span: {-1, offset, linked offset} gives 3.
        return spans == null ? 0 : spans[i].length;
    }

    public void setRepaint(boolean repaint) {
        this.repaint = repaint;
    }

    public boolean isMulti() {
        return multi;
    }
}
