/*
 * Model lengths are thousandths of a point, so 12 pt is 12000 units.
 */
package emo.units;

/**
 * 长度单位：模型长度以千分之一磅计
 */
public class UnitConstants {
    public static final float UNITS_PER_POINT = 1000.0F;
}
