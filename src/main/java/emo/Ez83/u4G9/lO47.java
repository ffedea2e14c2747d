package emo.Ez83.u4G9;

/**
 * Registered type 1638400: ClassRegistry creates it by this type id.
 */
public class lO47 {
}
