package emo.iX89;

/**
 * Registered type 5111808: ClassRegistry creates it by this type id.
 */
public class P16V {
}
