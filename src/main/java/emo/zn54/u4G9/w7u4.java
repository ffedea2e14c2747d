package emo.zn54.u4G9;

/**
 * Registered type 524288: ClassRegistry creates it by this type id.
 */
public class w7u4 {
}
