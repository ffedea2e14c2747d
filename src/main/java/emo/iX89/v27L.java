package emo.iX89;

/**
 * Registered type 1794048: ClassRegistry creates it by this type id.
 */
public class v27L {
}
