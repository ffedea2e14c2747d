package emo.dialog.fc;

/**
 * Told when a running job is aborted from its dialog.
 */
public interface AbortListener {

    /**
     * The source tells where the abort came from; its type is not fixed.
     */
    void abort(Object source);
}
