/*
 * Stand-in for the presentation engine's TextStyleMaster, which is not part of this program: only the
 * members the UOF presentation export calls, returning plain values (no slides, no effects).
 */
package emo.presentation.page;

public class TextStyleMaster extends MasterWithNotes {
    public int getLevel() {
        return 0;
    }

    public MasterWithNotes getNotesMaster() {
        return null;
    }
}
