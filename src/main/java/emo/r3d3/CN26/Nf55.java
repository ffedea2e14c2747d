package emo.r3d3.CN26;

/**
 * Registered type 1966080: ClassRegistry creates it by this type id.
 */
public class Nf55 {
}
