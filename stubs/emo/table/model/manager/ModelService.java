// Stand-in: the word processor engine's model service of a view (its sheet manager), which is not
// part of this program; renaming a sheet changes nothing.
package emo.table.model.manager;

import emo.text.control.DocumentContext;

public class ModelService {

    public static ModelService get(DocumentContext view) {
        return new ModelService();
    }

    public SheetManager getSheetManager() {
        return new SheetManager();
    }

    public static class SheetManager {

        public void renameSheet(DocumentContext view, String oldName, String newName, int index) {
        }
    }
}
