package emo.graphics.objects;

/**
 * Registered type 1773568: ClassRegistry creates it by this type id.
 */
public class N12x {
}
