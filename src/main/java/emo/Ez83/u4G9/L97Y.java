package emo.Ez83.u4G9;

/**
 * Registered type 1114112: ClassRegistry creates it by this type id.
 */
public class L97Y {
}
