package emo.image;

/**
 * Registered type 1703936: ClassRegistry creates it by this type id.
 */
public class Hv57 {
}
