package emo.macro.model;

/**
 * Registered type 7: ClassRegistry creates it by this type id.
 */
public class Xy91 {
}
