package emo.document.style;

/**
 * The border of a table cell range: its type and how many border lines it
 * has.
 */
public class BorderData {

    private int type;
    private int lineCount;

    public int getLineCount() {
        return lineCount;
    }

    // back to the default state: no type, no lines
    public void reset() {
        type = 0;
        lineCount = 0;
    }

    /**
     * Setting the type leaves lineCount as it was.
     */
    public void setType(int type) {
        this.type = type;
    }
}
