package emo.graphics.uX37;

/**
 * Registered type 1847296: ClassRegistry creates it by this type id.
 */
public class NJ46 {
}
