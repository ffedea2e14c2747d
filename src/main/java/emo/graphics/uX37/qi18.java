package emo.graphics.uX37;

/**
 * Registered type 1835008: ClassRegistry creates it by this type id.
 */
public class qi18 {
}
