package emo.Ez83.u4G9;

/**
 * Registered type 1507328: ClassRegistry creates it by this type id.
 */
public class z1b2 {
}
