package emo.E82k.C65m;

/**
 * Registered type 2490368: ClassRegistry creates it by this type id.
 */
public class x55M {
}
