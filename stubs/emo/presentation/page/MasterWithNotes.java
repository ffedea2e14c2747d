/*
 * Stand-in for the presentation engine's MasterWithNotes, which is not part of this program: only the
 * members the UOF presentation export calls, returning plain values (no slides, no effects).
 */
package emo.presentation.page;

public class MasterWithNotes extends Master {
    public String getName() {
        return null;
    }

    public Master getNotesMaster() {
        return null;
    }
}
