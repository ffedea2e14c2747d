package emo.macro.model;

/**
 * Registered type 6: ClassRegistry creates it by this type id.
 */
public class o94h {
}
