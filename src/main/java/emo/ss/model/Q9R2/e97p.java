package emo.ss.model.Q9R2;

/**
 * Registered type 3080192: ClassRegistry creates it by this type id.
 */
public class e97p {
}
