package emo.graphics.uX37;

/**
 * Registered type 1843200: ClassRegistry creates it by this type id.
 */
public class o93l {
}
