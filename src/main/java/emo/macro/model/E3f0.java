package emo.macro.model;

/**
 * Registered type 11: ClassRegistry creates it by this type id.
 */
public class E3f0 {
}
