package emo.sheet.data;

/**
 * A custom show: a name and the indexes of the slides it shows, in order.
 */
public class CustomShow {

    private String name;
    private int[] pageIndexes;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int[] getPageIndexes() {
        // Returns the array itself, so changes to it change the show. It is null until set.
        return pageIndexes;
    }

    public void setPageIndexes(int[] pageIndexes) {
        this.pageIndexes = pageIndexes;
    }

}
