package emo.E82k.C65m;

/**
 * Registered type 3362816: ClassRegistry creates it by this type id.
 */
public class t8g9 {
}
