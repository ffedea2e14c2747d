package emo.link.g4Y5;

/**
 * Registered type 2031616: ClassRegistry creates it by this type id.
 */
public class yI75 {
}
