package emo.Ez83.LC08;

/**
 * Registered type 1376256: ClassRegistry creates it by this type id.
 */
public class L93d {
}
