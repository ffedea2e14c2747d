package emo.ss.ui.preview;

import emo.system.AppState;

/**
 * Stand-in for the spreadsheet engine's print preview: no spreadsheet engine
 * is here to lay out pages, so showing it opens no
 * window; it only becomes the active preview.
 */
public class SheetPreview {

    public void show() {
        AppState.setActivePreview(this);
    }
}
