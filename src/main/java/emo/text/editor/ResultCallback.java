package emo.text.editor;

/**
 * Is told when an input area gains the focus.
 */
public interface ResultCallback {

    /**
     * Called with the area that gained the focus as the event's target.
     */
    void onFocusChanged(FocusInfo e);
}
