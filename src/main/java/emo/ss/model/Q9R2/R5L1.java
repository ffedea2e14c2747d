package emo.ss.model.Q9R2;

/**
 * Registered type 3145728: ClassRegistry creates it by this type id.
 */
public class R5L1 {
}
