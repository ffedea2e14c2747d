// Stand-in for the slide view's page actions: there is no page thumbnail view or slide file
// reader here, so the view only counts the refreshes it is asked for, and inserting from a file
// reads nothing.
package emo.sheet.view;

import java.io.File;

public class PageActions {

    private int refreshes;

    public void afterInsert() {
        refresh(0, true);
    }

    public void afterCopy() {
        refresh(0, true);
    }

    public void afterDelete() {
        refresh(0, true);
    }

    public void refresh(int scope, boolean all) {
        refreshes++;
    }

    public void insertFromFile(File file) {
    }
}
