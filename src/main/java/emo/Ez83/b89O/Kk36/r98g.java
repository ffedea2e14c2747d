package emo.Ez83.b89O.Kk36;

/**
 * Registered type 1789952: ClassRegistry creates it by this type id.
 */
public class r98g {
}
