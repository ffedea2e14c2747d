package emo.ss.model;

/**
 * Registered type 2822144: ClassRegistry creates it by this type id.
 */
public class V0l9 {
}
