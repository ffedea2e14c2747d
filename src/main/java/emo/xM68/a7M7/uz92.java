package emo.xM68.a7M7;

/**
 * Registered type 1720320: ClassRegistry creates it by this type id.
 */
public class uz92 {
}
