package emo.iX89;

/**
 * Registered type 4980736: ClassRegistry creates it by this type id.
 */
public class u15I {
}
