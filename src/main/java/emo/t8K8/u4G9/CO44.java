package emo.t8K8.u4G9;

/**
 * Registered type 4325376: ClassRegistry creates it by this type id.
 */
public class CO44 {
}
