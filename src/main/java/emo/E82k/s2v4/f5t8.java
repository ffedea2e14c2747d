package emo.E82k.s2v4;

/**
 * Registered type 2686976: ClassRegistry creates it by this type id.
 */
public class f5t8 {
}
