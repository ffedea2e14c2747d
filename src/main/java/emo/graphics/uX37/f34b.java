package emo.graphics.uX37;

/**
 * Registered type 1859584: ClassRegistry creates it by this type id.
 */
public class f34b {
}
