/*
 * Holds fixed String constants, spelled with Unicode escapes, that other code reads by name; the
 * interface has no methods, so nothing here runs and there is no call order. Every field is
 * implicitly public, static and final and is a compile-time constant, which Java copies into each
 * class that uses it. Editing a value therefore takes effect only after those classes are
 * recompiled.
 */
package emo.macro.editor.resource;

public interface CodeTemplateStrings {

    String DEFAULT_CONSTRUCTOR = "\u7f3a\u7701\u6784\u4ef6\u5668";
    String IMPORT_STATEMENTS = "\u5bfc\u5165\u8bed\u53e5";
    String SUPERCLASS = "\u7236\u7c7b";
    String INIT_METHOD_NOTE = "\u6b64\u65b9\u6cd5\u7531\u6784\u4ef6\u5668\u8c03\u7528\u4ee5\u521d\u59cb\u5316\u7528\u6237\u7a97\u4f53\uff0c\u8bf7\u4e0d\u8981\u4fee\u6539\uff01";
    String METHOD_DECLARATIONS_NOTE = "\u65b9\u6cd5\u58f0\u660e\u5904\uff0c\u8bf7\u4e0d\u8981\u5220\u9664\u3002";
    String VARIABLE_DECLARATIONS_NOTE = "\u53d8\u91cf\u58f0\u660e\u5904\uff0c\u8bf7\u4e0d\u8981\u5220\u9664\u3002";
    String SHOW_USER_FORM = "\u663e\u793a\u7528\u6237\u7a97\u4f53";
    /**
     * This value and ACTIVATE_EVENT both contain the exact escaped text of
     * MacroEditorStrings.PRODUCT_NAME as a literal rather than referencing that field, so changing
     * PRODUCT_NAME leaves these two untouched.
     */
    String BEFORE_EXIT_EVENT = "\u5f53\u6574\u4e2a\u793a\u4f8b\u79d1\u6559\u4e4b\u661f\u9000\u51fa\u524d\u6fc0\u53d1\u3002";
    String ACTIVATE_EVENT = "\u793a\u4f8b\u79d1\u6559\u4e4b\u661f\u7a97\u53e3\u5207\u6362\u4e3a\u5f53\u524d\u6d3b\u52a8\u7a97\u53e3\u65f6\u6fc0\u53d1\u3002";

    /**
     * Most *_EVENT values from here on end with the same escaped punctuation character. Each is a
     * separate full literal, so a change to shared wording has to be repeated in every one.
     */
    String BEFORE_CLOSE_EVENT = "\u96c6\u6210\u6587\u4ef6\u5173\u95ed\u4e4b\u524d\u6fc0\u53d1\u3002";
    String BEFORE_PRINT_EVENT = "\u96c6\u6210\u6587\u4ef6\u6253\u5370\u4e4b\u524d\u6fc0\u53d1\u3002";
    String BEFORE_SAVE_EVENT = "\u96c6\u6210\u6587\u4ef6\u4fdd\u5b58\u4e4b\u524d\u6fc0\u53d1\u3002";
    String DEACTIVATE_EVENT = "\u96c6\u6210\u6587\u4ef6\u5207\u6362\u4e3a\u975e\u5f53\u524d\u72b6\u6001\u65f6\u6fc0\u53d1\u3002";
    String NEW_SHEET_EVENT = "\u65b0\u5efa\u5de5\u4f5c\u8868\u540e\u6fc0\u53d1\u3002";
    String NEW_DOCUMENT_EVENT = "\u65b0\u5efa\u6587\u5b57\u5904\u7406\u6587\u6863\u540e\u6fc0\u53d1\u3002";
    String NEW_PRESENTATION_EVENT = "\u65b0\u5efa\u7b80\u62a5\u6587\u6863\u540e\u6fc0\u53d1\u3002";
    String BEFORE_OPEN_EVENT = "\u96c6\u6210\u6587\u4ef6\u6253\u5f00\u524d\u6fc0\u53d1\u3002";
    String FOCUS_GAINED_EVENT = "\u5f53\u5185\u90e8\u7a97\u4f53\u83b7\u5f97\u7126\u70b9\u65f6\u6fc0\u53d1\u3002";
    String BEFORE_DOUBLE_CLICK_EVENT = "\u5728\u5de5\u4f5c\u8868\u4e0a\u9f20\u6807\u53cc\u51fb\u7ed3\u675f\u524d\u6fc0\u53d1\u3002";
    String BEFORE_RIGHT_CLICK_EVENT = "\u5728\u5de5\u4f5c\u8868\u4e0a\u9f20\u6807\u53f3\u51fb\u7ed3\u675f\u524d\u6fc0\u53d1\u3002";
    String CALCULATE_EVENT = "\u5728\u5de5\u4f5c\u8868\u4e2d\u53d1\u751f\u516c\u5f0f\u8ba1\u7b97\u65f6\u6fc0\u53d1\u3002";
    String STATE_CHANGED_EVENT = "\u5f53\u76ee\u6807\u7ec4\u4ef6\u7684\u72b6\u6001\u53d1\u751f\u53d8\u5316\u65f6";
    String HYPERLINK_EVENT = "\u5f53\u6587\u6863\u4e2d\u7684\u67d0\u4e00\u8d85\u94fe\u63a5\u88ab\u6fc0\u6d3b\u65f6\u6fc0\u53d1\u3002";
    String SELECTION_CHANGE_EVENT = "\u5f53\u6587\u6863\u4e2d\u7684\u9009\u53d6\u53d1\u751f\u53d8\u5316\u65f6\u6fc0\u53d1\u3002";
    
    String SHEET_CHANGE_EVENT = "\u5de5\u4f5c\u8868\u4e2d\u5185\u5bb9\u53d1\u751f\u6539\u53d8\u540e\u6fc0\u53d1\u3002";

    String CREATED_ON = "\u521b\u5efa\u4e8e";
    String AUTHOR = "\u4f5c\u8005";
    String CLASS_MODULE = "\u7c7b\u6a21\u5757";
    String USER_FORM = "\u7528\u6237\u7a97\u4f53";
    /**
     * Holds two escaped characters, the same pair that opens CREATE_USER_FORM, followed by
     * CLASS_MODULE's text written out again. Editing CLASS_MODULE does not update this string.
     */
    String CREATE_CLASS_MODULE = "\u521b\u5efa\u7c7b\u6a21\u5757";
    String FOCUS_LOST_EVENT = "\u5f53\u5185\u90e8\u7a97\u4f53\u5931\u53bb\u7126\u70b9\u65f6\u6fc0\u53d1\u3002";
    String RESIZE_EVENT = "\u5f53\u5185\u90e8\u7a97\u4f53\u6539\u53d8\u5927\u5c0f\u65f6\u6fc0\u53d1\u3002";
    String NO_STATEMENTS_OUTSIDE_METHODS_NOTE = "\u8bf7\u4e0d\u8981\u5728\u65b9\u6cd5\u4f53\u5916\u6dfb\u52a0\u4efb\u4f55\u8bed\u53e5\u3002";

    /**
     * Has the same two leading characters as CREATE_CLASS_MODULE, followed by a literal copy of
     * USER_FORM's text; the copies must be kept in step by hand.
     */
    String CREATE_USER_FORM = "\u521b\u5efa\u7528\u6237\u7a97\u4f53";
    String EVENT_HANDLER_METHOD = "\u4e8b\u4ef6\u6267\u884c\u7684\u65b9\u6cd5";
    /**
     * Ends with an ASCII colon and no space, so any text joined after it sits directly against the
     * colon.
     */
    String ADD_CODE_HERE = "\u8bf7\u5728\u6b64\u5904\u6dfb\u52a0\u60a8\u7684\u4ee3\u7801:";
    String CONTROL_EVENTS = "\u63a7\u4ef6\u4e8b\u4ef6";
    String RECORDED_MACRO_STATEMENTS = "\u81ea\u52a8\u751f\u6210\u7684\u5f55\u5236\u5b8f\u8bed\u53e5";
    String AFTER_SAVE_EVENT = "\u96c6\u6210\u6587\u4ef6\u4fdd\u5b58\u4e4b\u540e\u6fc0\u53d1\u3002";
    String AFTER_OPEN_EVENT = "\u96c6\u6210\u6587\u4ef6\u6253\u5f00\u540e\u6fc0\u53d1\u3002";

}
