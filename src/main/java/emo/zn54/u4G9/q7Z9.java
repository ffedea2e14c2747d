package emo.zn54.u4G9;

/**
 * Registered type 262144: ClassRegistry creates it by this type id.
 */
public class q7Z9 {
}
