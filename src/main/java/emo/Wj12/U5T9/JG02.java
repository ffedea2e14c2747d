package emo.Wj12.U5T9;

/**
 * Registered type 917504: ClassRegistry creates it by this type id.
 */
public class JG02 {
}
