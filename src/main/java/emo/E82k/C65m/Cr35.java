package emo.E82k.C65m;

/**
 * Registered type 3350528: ClassRegistry creates it by this type id.
 */
public class Cr35 {
}
