package emo.doc.io.save;

/**
 * Whether a document can be saved in its own file type, and whether the user chose to save it
 * anyway (dropping what that type cannot hold).
 */
public class SaveState {
    private boolean saveable = true;
    private boolean ignoreUnsaved;

    public boolean isSaveable() {
        // Choosing to ignore what cannot be saved makes the document count as saveable.
        return saveable || ignoreUnsaved;
    }

    public void setIgnoreUnsaved(boolean ignore) {
        ignoreUnsaved = ignore;
    }
}
