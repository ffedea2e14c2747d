package emo.registry;

/**
 * Registered type 65535: ClassRegistry creates it for a type id it does not know.
 */
public class Y39m {
}
