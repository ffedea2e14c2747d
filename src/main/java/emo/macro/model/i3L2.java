package emo.macro.model;

/**
 * Registered type 10: ClassRegistry creates it by this type id.
 */
public class i3L2 {
}
