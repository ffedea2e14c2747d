// Stand-in for the print area of a text document (the pages it prints): printing is not here.
package emo.print.area;

public class PrintRange {

    private int maxPage;

    public int getMaxPage() {
        return maxPage;
    }
}
