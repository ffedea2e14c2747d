package emo.E82k.LK96;

/**
 * Registered type 2228224: ClassRegistry creates it by this type id.
 */
public class B16y {
}
