package emo.Ez83.u4G9;

/**
 * Registered type 1511424: ClassRegistry creates it by this type id.
 */
public class LI51 {
}
