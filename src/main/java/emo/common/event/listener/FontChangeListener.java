package emo.common.event.listener;

/**
 * Receives what a dialog or panel hands back: the data, an id and a state, and returns an answer.
 */
public interface FontChangeListener {

    /**
     * The returned object is the answer passed back to the dialog that called.
     */
    Object handleDialogResult(Object data, int id, int state);
}
