package emo.graphics.sG76;

/**
 * Registered type 1708032: ClassRegistry creates it by this type id.
 */
public class tu15 {
}
