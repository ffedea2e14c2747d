/*
 * Declares no members; only Java's implicit public no-argument constructor exists.
 */
package emo.sketchapp.codes;

public class EmptyHolder {
}
