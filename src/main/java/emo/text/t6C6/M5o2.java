package emo.text.t6C6;

/**
 * Registered type 3473408: ClassRegistry creates it by this type id.
 */
public class M5o2 {
}
