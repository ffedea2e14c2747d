package emo.zn54.u4G9;

/**
 * Registered type 720896: ClassRegistry creates it by this type id.
 */
public class U03W {
}
