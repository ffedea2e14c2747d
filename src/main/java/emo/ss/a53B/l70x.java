package emo.ss.a53B;

/**
 * Registered type 4653056: ClassRegistry creates it by this type id.
 */
public class l70x {
}
