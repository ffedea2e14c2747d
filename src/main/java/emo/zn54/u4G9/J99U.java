package emo.zn54.u4G9;

/**
 * Registered type 458752: ClassRegistry creates it by this type id.
 */
public class J99U {
}
