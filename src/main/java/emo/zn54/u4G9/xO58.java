package emo.zn54.u4G9;

/**
 * Registered type 655360: ClassRegistry creates it by this type id.
 */
public class xO58 {
}
