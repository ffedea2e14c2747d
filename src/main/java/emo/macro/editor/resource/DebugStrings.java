/*
 * Four escaped label constants; RUN matches MacroEditorStrings.RUN character for character.
 */
package emo.macro.editor.resource;

public interface DebugStrings {

    String STEP_INTO = "\u9010\u8bed\u53e5";
    String NEXT = "\u4e0b\u4e00\u6761(N)";
    String RUN = "\u8fd0\u884c(R)";
    String STOP = "\u505c\u6b62(S)";
}
