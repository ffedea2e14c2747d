package emo.api.view;

/**
 * What is selected in a view: the page the view stands on and the page that is selected.
 */
public class SelectionModel {

    /**
     * Both start at zero; the setters store any value without checks.
     */
    private int currentPage;
    private int selectedPage;

    public void setCurrentPage(int page) {
        this.currentPage = page;
    }

    public void setSelectedPage(int page) {
        this.selectedPage = page;
    }
}
