package emo.Ez83.u4G9;

/**
 * Registered type 1515520: ClassRegistry creates it by this type id.
 */
public class M2P1 {
}
