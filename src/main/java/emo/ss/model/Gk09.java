package emo.ss.model;

/**
 * Registered type 2822400: ClassRegistry creates it by this type id.
 */
public class Gk09 {
}
