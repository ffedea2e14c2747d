package emo.graphics.ringshape;

/**
 * Whether a drawing object is flipped across its vertical or horizontal axis.
 */
public class FlipState {

    /**
     * Both false draws the object as it is; both true flips it across both axes.
     */
    public boolean flipHorizontal;
    public boolean flipVertical;
}
