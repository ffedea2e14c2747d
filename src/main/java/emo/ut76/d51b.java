package emo.ut76;

/**
 * Registered type 1851392: ClassRegistry creates it by this type id.
 */
public class d51b {
}
