package emo.link.g4Y5;

/**
 * Registered type 2097152: ClassRegistry creates it by this type id.
 */
public class z9a3 {
}
