package emo.macro.model;

import emo.text.control.DocumentContext;

/**
 * The document context of a macro while its code is being edited.
 */
public class MacroEditState extends DocumentContext {
}
