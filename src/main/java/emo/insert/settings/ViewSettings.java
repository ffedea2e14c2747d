package emo.insert.settings;

import emo.text.control.DocumentContext;
import emo.wp.editor.AppContext;

/**
 * The settings of the text view being edited.
 */
public class ViewSettings {
    private static final ViewSettings instance = new ViewSettings();

    public static ViewSettings getInstance() {
        return instance;
    }

    /** The page that the text being edited shows, 0 when no text is edited. */
    public int getCurrentPage() {
        DocumentContext txc = AppContext.getDocument();
        // Asked on every call, so it follows whichever document AppContext holds at that moment.
        return txc != null ? txc.getPage() : 0;
    }
}
