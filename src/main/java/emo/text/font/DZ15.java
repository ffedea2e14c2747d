package emo.text.font;

/**
 * Registered type 4784128: ClassRegistry creates it by this type id.
 */
public class DZ15 {
}
