package emo.t8K8.E7N6.N4M9;

/**
 * Registered type 4128768: ClassRegistry creates it by this type id.
 */
public class la14 {
}
