package emo.Ez83.u4G9;

/**
 * Registered type 1519616: ClassRegistry creates it by this type id.
 */
public class n87b {
}
