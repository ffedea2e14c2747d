package emo.E82k.C65m;

/**
 * Registered type 3366912: ClassRegistry creates it by this type id.
 */
public class C6p4 {
}
