package emo.zn54.u4G9;

/**
 * Registered type 131072: ClassRegistry creates it by this type id.
 */
public class V5X8 {
}
