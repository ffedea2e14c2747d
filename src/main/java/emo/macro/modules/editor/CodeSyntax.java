package emo.macro.modules.editor;

/**
 * Syntax of macro code, named when a code document is made.
 */
public class CodeSyntax {

}
