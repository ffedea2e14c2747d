package emo.text.u4G9;

/**
 * Registered type 4915200: ClassRegistry creates it by this type id.
 */
public class sg69 {
}
