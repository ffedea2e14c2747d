package emo.E82k.C65m;

/**
 * Registered type 3358720: ClassRegistry creates it by this type id.
 */
public class p58u {
}
