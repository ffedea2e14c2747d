/*
 * Converts model lengths to UOF lengths in points by dividing by the model units per point.
 */
package emo.common.page;

import emo.units.UnitConstants;

/**
 * 模型长度与UOF长度（磅）之间的换算
 */
public class UnitUtil {
    public static double toUofLength(double length) {
        return length / UnitConstants.UNITS_PER_POINT;
    }

    public static double toUofLength(float length) {
        return length / UnitConstants.UNITS_PER_POINT;
    }
}
