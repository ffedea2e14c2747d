package emo.ss.model;

/**
 * Registered type 5308416: ClassRegistry creates it by this type id.
 */
public class c3k3 {
}
