package emo.E82k.LK96;

/**
 * Registered type 2293760: ClassRegistry creates it by this type id.
 */
public class Kg68 {
}
