/*
 * Stand-in for the presentation engine's AnimationTiming, which is not part of this program: only the
 * members the UOF presentation export calls, returning plain values (no slides, no effects).
 */
package emo.presentation.page;

import java.util.Vector;

public class AnimationTiming {
    public AnimationTiming getTiming() {
        return this;
    }

    public Vector getEffects() {
        return new Vector();
    }

    public int getShapeId(int index) {
        return 0;
    }
}
