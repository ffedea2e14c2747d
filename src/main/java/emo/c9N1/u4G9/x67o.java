package emo.c9N1.u4G9;

/**
 * Registered type 4521984: ClassRegistry creates it by this type id.
 */
public class x67o {
}
