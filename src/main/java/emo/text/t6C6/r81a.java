package emo.text.t6C6;

/**
 * Registered type 3407872: ClassRegistry creates it by this type id.
 */
public class r81a {
}
