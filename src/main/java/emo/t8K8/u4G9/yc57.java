package emo.t8K8.u4G9;

/**
 * Registered type 4259840: ClassRegistry creates it by this type id.
 */
public class yc57 {
}
