package emo.macro.model;

/**
 * Registered type 3: ClassRegistry creates it by this type id.
 */
public class gl25 {
}
