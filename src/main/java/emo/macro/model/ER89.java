package emo.macro.model;

/**
 * Registered type 13: ClassRegistry creates it by this type id.
 */
public class ER89 {
}
