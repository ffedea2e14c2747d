package emo.iX89;

/**
 * Registered type 1245184: ClassRegistry creates it by this type id.
 */
public class ug71 {
}
