package emo.graphics.uX37.mx43;

/**
 * Registered type 4849664: ClassRegistry creates it by this type id.
 */
public class d51b {
}
