package emo.t8K8.E7N6.F4Q8;

/**
 * Registered type 3997696: ClassRegistry creates it by this type id.
 */
public class d96h {
}
