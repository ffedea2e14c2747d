package emo.zn54.u4G9;

/**
 * Registered type 851968: ClassRegistry creates it by this type id.
 */
public class hP23 {
}
