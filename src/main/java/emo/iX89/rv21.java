package emo.iX89;

/**
 * Registered type 4329472: ClassRegistry creates it by this type id.
 */
public class rv21 {
}
