package emo.Ez83.u4G9;

/**
 * Registered type 1441792: ClassRegistry creates it by this type id.
 */
public class T7I3 {
}
