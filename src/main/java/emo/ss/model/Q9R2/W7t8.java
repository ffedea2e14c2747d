package emo.ss.model.Q9R2;

/**
 * Registered type 2949120: ClassRegistry creates it by this type id.
 */
public class W7t8 {
}
