package emo.storage.lz77.edit;

/**
 * Brackets the edits of one command, so that they are undone as one step; scopes nest.
 */
public class UndoScope {
    private int depth;

    public void begin() {
        depth++;
    }

    public void end() {
        // An unmatched end is ignored, so depth never goes below zero.
        if (depth > 0) {
            depth--;
        }
    }
}
