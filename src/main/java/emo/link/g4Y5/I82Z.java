package emo.link.g4Y5;

/**
 * Registered type 2162688: ClassRegistry creates it by this type id.
 */
public class I82Z {
}
