package emo.ss.model.Q62L;

/**
 * Registered type 3276800: ClassRegistry creates it by this type id.
 */
public class HR38 {
}
