package emo.Ez83.b89O.Kk36;

/**
 * Registered type 1781760: ClassRegistry creates it by this type id.
 */
public class Gg61 {
}
