package emo.zn54.u4G9;

/**
 * Registered type 786432: ClassRegistry creates it by this type id.
 */
public class L67a {
}
