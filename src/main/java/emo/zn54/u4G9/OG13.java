package emo.zn54.u4G9;

/**
 * Registered type 65536: ClassRegistry creates it by this type id.
 */
public class OG13 {
}
