package emo.t8K8.E7N6.g57P;

/**
 * Registered type 4063232: ClassRegistry creates it by this type id.
 */
public class j1h3 {
}
