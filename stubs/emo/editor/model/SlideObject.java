/*
 * Stand-in for the presentation engine's SlideObject (a slide's entry in the text context), which
 * is not part of this program.
 */
package emo.editor.model;

public class SlideObject {
}
