/*
 * Declares an empty public class with no fields, constructors of its own or methods.
 */
package emo.api.core;

public class CalcHelper {
}
