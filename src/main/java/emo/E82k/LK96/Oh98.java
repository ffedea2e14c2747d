package emo.E82k.LK96;

/**
 * Registered type 1716736: ClassRegistry creates it by this type id.
 */
public class Oh98 {
}
