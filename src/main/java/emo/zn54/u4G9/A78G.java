package emo.zn54.u4G9;

/**
 * Registered type 589824: ClassRegistry creates it by this type id.
 */
public class A78G {
}
