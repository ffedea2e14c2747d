package emo.ss.model.Q62L;

/**
 * Registered type 3211264: ClassRegistry creates it by this type id.
 */
public class Y6L6 {
}
