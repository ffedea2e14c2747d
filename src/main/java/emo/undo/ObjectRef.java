/*
 * Holds no state; several ObjectFactory methods return new instances as references.
 */
package emo.undo;

public class ObjectRef {
}
