package emo.t8K8.LC08.g4Y5;

/**
 * Registered type 3604480: ClassRegistry creates it by this type id.
 */
public class yt12 {
}
