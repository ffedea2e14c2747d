package emo.registry;

/**
 * Registered type 15: ClassRegistry creates it by this type id.
 */
public class m1b9 {
}
