package emo.macro.model;

/**
 * Registered type 12: ClassRegistry creates it by this type id.
 */
public class SV65 {
}
