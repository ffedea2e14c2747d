package emo.ss.model.Q9R2;

/**
 * Registered type 3014656: ClassRegistry creates it by this type id.
 */
public class s3K6 {
}
