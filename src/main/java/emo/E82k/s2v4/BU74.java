package emo.E82k.s2v4;

/**
 * Registered type 2621440: ClassRegistry creates it by this type id.
 */
public class BU74 {
}
