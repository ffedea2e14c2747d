package emo.graphics.uX37;

/**
 * Registered type 1847552: ClassRegistry creates it by this type id.
 */
public class JO16 {
}
