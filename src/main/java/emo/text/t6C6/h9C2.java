package emo.text.t6C6;

/**
 * Registered type 3342336: ClassRegistry creates it by this type id.
 */
public class h9C2 {
}
