package emo.E82k.LK96;

/**
 * Registered type 2359296: ClassRegistry creates it by this type id.
 */
public class jI64 {
}
