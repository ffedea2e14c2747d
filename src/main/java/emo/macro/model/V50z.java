package emo.macro.model;

/**
 * Registered type 8: ClassRegistry creates it by this type id.
 */
public class V50z {
}
