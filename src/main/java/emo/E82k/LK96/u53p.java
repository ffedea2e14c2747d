package emo.E82k.LK96;

/**
 * Registered type 1716224: ClassRegistry creates it by this type id.
 */
public class u53p {
}
