/*
 * Marks font-table entries such as FontInfo; it declares no methods.
 */
package emo.text.font;

public interface PanoseObject {
}
