package emo.t8K8.E7N6.T1G1;

/**
 * Registered type 3866624: ClassRegistry creates it by this type id.
 */
public class S45W {
}
