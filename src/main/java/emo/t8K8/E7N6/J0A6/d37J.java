package emo.t8K8.E7N6.J0A6;

/**
 * Registered type 4194304: ClassRegistry creates it by this type id.
 */
public class d37J {
}
