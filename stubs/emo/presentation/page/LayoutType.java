/*
 * Stand-in for the presentation engine's LayoutType, which is not part of this program: only the
 * members the UOF presentation export calls, returning plain values (no slides, no effects).
 */
package emo.presentation.page;

public class LayoutType {
    public int getCode() {
        return 0;
    }
}
