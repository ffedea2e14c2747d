package emo.E82k.C65m;

/**
 * Registered type 3354624: ClassRegistry creates it by this type id.
 */
public class qw57 {
}
