package emo.layout.control;

/**
 * The layout (版式) system; the active system is one when a layout document is being edited.
 */
public class LayoutSystem {
}
