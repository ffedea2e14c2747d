package emo.macro.model;

/**
 * Registered type 14: ClassRegistry creates it by this type id.
 */
public class p8j4 {
}
