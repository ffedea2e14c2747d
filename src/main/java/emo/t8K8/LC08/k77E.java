package emo.t8K8.LC08;

/**
 * Registered type 3670016: ClassRegistry creates it by this type id.
 */
public class k77E {
}
