package emo.macro.model;

import emo.macro.modules.form.Layer;

/**
 * A form layer that runs macros by name for its events.
 */
public class MacroLayer extends Layer {
}
