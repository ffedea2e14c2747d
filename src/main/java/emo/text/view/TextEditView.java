/*
 * Declares an empty public class with no fields or methods.
 */
package emo.text.view;

public class TextEditView {
}
