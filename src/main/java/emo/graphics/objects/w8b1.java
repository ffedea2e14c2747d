package emo.graphics.objects;

/**
 * Registered type 1777664: ClassRegistry creates it by this type id.
 */
public class w8b1 {
}
