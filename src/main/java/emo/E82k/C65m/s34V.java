package emo.E82k.C65m;

/**
 * Registered type 2424832: ClassRegistry creates it by this type id.
 */
public class s34V {
}
