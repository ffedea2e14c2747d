package emo.t8K8.E7N6.T1G1;

/**
 * Registered type 3932160: ClassRegistry creates it by this type id.
 */
public class c19y {
}
