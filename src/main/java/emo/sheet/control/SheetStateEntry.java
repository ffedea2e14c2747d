package emo.sheet.control;

/**
 * A saved custom show: its name and the indexes of its pages.
 */
public class SheetStateEntry {

    private String name;
    private int[] pageIndexes;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int[] getPageIndexes() {
        return pageIndexes;
    }

    public void setPageIndexes(int[] pageIndexes) {
        this.pageIndexes = pageIndexes;
    }
}
