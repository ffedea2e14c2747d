package emo.zn54.u4G9;

/**
 * Registered type 393216: ClassRegistry creates it by this type id.
 */
public class d17l {
}
