package emo.t8K8.E7N6.rO04;

/**
 * Registered type 3801088: ClassRegistry creates it by this type id.
 */
public class r0A7 {
}
