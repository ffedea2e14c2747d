package emo.undo;

import emo.graphics.ringshape.FlipState;
import emo.symbol.edit.EditSession;

/**
 * The drawing object a symbol is shown in: its edit session, its flips and its scale.
 */
public class EditTarget {

    private final EditSession session;
    private final FlipState flipState;
    private final double scaleX;
    private final double scaleY;

    /**
     * Immutable. session and flipState are held by reference, so changes made through those
     * objects show through this target.
     */
    public EditTarget(EditSession session, FlipState flipState, double scaleX, double scaleY) {
        this.session = session;
        this.flipState = flipState;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public EditSession getSession() {
        return session;
    }

    public FlipState getFlipState() {
        return flipState;
    }

    public double getScaleX() {
        return scaleX;
    }

    public double getScaleY() {
        return scaleY;
    }
}
