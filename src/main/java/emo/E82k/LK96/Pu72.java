package emo.E82k.LK96;

/**
 * Registered type 1716480: ClassRegistry creates it by this type id.
 */
public class Pu72 {
}
