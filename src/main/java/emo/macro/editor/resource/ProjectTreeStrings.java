/*
 * Escaped String constants for other code to read by name; USER_FORMS and USER_FORM are identical,
 * and CLASS_MODULES matches MacroEditorStrings.CLASS_MODULE_LABEL.
 */
package emo.macro.editor.resource;

public interface ProjectTreeStrings {

    String PROJECT_GROUP = "\u5de5\u7a0b\u7ec4";
    String PROJECT = "\u5de5\u7a0b";
    String SPREADSHEET = "\u7535\u5b50\u8868\u683c";
    String WORD_PROCESSOR = "\u6587\u5b57\u5904\u7406";
    String PRESENTATION = "\u7b80\u62a5\u5236\u4f5c";
    String USER_FORMS = "\u7528\u6237\u7a97\u4f53";
    String MODULES = "\u6a21\u5757";
    String USER_FORM_CLASS = "\u7528\u6237\u7a97\u4f53\u7c7b";
    String USER_FORM = "\u7528\u6237\u7a97\u4f53";
    /**
     * Ends in an ASCII colon with no trailing space.
     */
    String RUN_EXCEPTION = "\u8fd0\u884c\u5f02\u5e38:";
    
    String CLASS_MODULES = "\u7c7b\u6a21\u5757";
    String JAVA_LIBRARY = "Java \u5e93";
    String JAVA_EDITOR = "Java \u7f16\u8f91\u5668";
    String READ_ONLY = "\u53ea\u8bfb";
}
