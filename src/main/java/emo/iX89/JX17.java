package emo.iX89;

/**
 * Registered type 36865: ClassRegistry creates it by this type id.
 */
public class JX17 {
}
