package emo.registry;

/**
 * Registered type 16: ClassRegistry creates it by this type id.
 */
public class S3m8 {
}
