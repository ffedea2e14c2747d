package emo.sheet.transfer;

/**
 * Travels with a clipboard item: the binder and sheet it was copied from, whether the objects
 * sit in a container, whether it holds whole pages, and the top left reference point.
 */
public class ClipAssistant {

    private String binderName;
    /**
     * Every field except the binder name and sheet id stays false or 0 until its setter runs.
     */
    private int sheetId;
    private boolean hasContainer;
    private boolean pageData;
    private int x;
    private int y;

    public ClipAssistant(String binderName, int sheetId) {
        this.binderName = binderName;
        this.sheetId = sheetId;
    }

    public void setHasContainer(boolean hasContainer) {
        this.hasContainer = hasContainer;
    }

    public void setPageData(boolean pageData) {
        this.pageData = pageData;
    }

    /**
     * x and y are the top left reference point of the clipped objects.
     */
    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
