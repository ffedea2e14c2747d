package emo.iX89;

/**
 * Marks a class whose type id ClassRegistry looks up by its class name.
 */
public interface Registrable {
}
