package emo.zn54.u4G9;

/**
 * Registered type 327680: ClassRegistry creates it by this type id.
 */
public class KT21 {
}
