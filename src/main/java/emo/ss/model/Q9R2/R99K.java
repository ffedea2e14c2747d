package emo.ss.model.Q9R2;

/**
 * Registered type 4390912: ClassRegistry creates it by this type id.
 */
public class R99K {
}
