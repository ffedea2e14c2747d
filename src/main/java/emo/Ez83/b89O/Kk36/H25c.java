package emo.Ez83.b89O.Kk36;

/**
 * Registered type 1785856: ClassRegistry creates it by this type id.
 */
public class H25c {
}
