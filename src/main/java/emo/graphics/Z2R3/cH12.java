package emo.graphics.Z2R3;

/**
 * Registered type 1855488: ClassRegistry creates it by this type id.
 */
public class cH12 {
}
