/*
 * Declares an empty public class that has no fields or methods.
 */
package emo.macro.model;

public class MacroBean {
}
