package emo.iX89;

/**
 * Registered type 983040: ClassRegistry creates it by this type id.
 */
public class a87z {
}
