package emo.zn54.u4G9;

/**
 * Registered type 196608: ClassRegistry creates it by this type id.
 */
public class E2p9 {
}
