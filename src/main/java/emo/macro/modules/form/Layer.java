package emo.macro.modules.form;

/**
 * A layer of a form being designed; its event handlers are the form's layer handlers.
 */
public class Layer {
}
