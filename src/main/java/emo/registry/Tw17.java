package emo.registry;

/**
 * Registered type 5046272: ClassRegistry creates it by this type id.
 */
public class Tw17 {
}
