package emo.unit;

/**
 * Layout units: SCALE layout units make one point.
 */
public class Units {

    /**
     * At 1, a layout unit equals a point, so scaling by SCALE leaves values unchanged.
     */
    public static final float SCALE = 1f;
}
