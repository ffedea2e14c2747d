package emo.ss.model.Q9R2;

/**
 * Registered type 991232: ClassRegistry creates it by this type id.
 */
public class cw18 {
}
