package emo.sheet.control;

import emo.api.sheet.NamedItem;
import emo.sheet.model.NamedLayout;

/**
 * A named layout of a sheet as the API hands it out.
 */
public class SheetHandle implements NamedItem {

    private NamedLayout layout;

    public SheetHandle(NamedLayout layout) {
        // Holds the layout itself, so changes to it show through the handle.
        this.layout = layout;
    }
}
