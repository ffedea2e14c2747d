package emo.system.dispatch;

import emo.system.AppState;

/**
 * Stand-in for the word processor's print preview: no word processor is here
 * to lay out pages, so showing it opens no
 * window; it only becomes the active preview.
 */
public class DocumentPreview {

    public void show() {
        AppState.setActivePreview(this);
    }
}
