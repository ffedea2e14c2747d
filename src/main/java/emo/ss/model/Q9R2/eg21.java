package emo.ss.model.Q9R2;

/**
 * Registered type 987136: ClassRegistry creates it by this type id.
 */
public class eg21 {
}
