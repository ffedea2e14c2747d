package emo.t8K8.E7N6.Q78I;

/**
 * Registered type 3735552: ClassRegistry creates it by this type id.
 */
public class T3e2 {
}
