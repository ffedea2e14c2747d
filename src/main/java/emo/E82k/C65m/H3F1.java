package emo.E82k.C65m;

/**
 * Registered type 2555904: ClassRegistry creates it by this type id.
 */
public class H3F1 {
}
