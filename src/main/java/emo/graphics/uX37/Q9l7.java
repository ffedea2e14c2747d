package emo.graphics.uX37;

/**
 * Registered type 1839104: ClassRegistry creates it by this type id.
 */
public class Q9l7 {
}
