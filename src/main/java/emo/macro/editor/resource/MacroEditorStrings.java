/*
 * Holds String constants, written with Unicode escapes, that other code reads by name; there are
 * no methods, no state and no call order. Many values end in a parenthesized uppercase ASCII
 * letter, some followed by three dots. Several values are a shorter constant from this file with
 * such a suffix added, but each is stored as its own literal. As implicit public static final
 * compile-time constants, the values are copied into every class that uses them.
 */
package emo.macro.editor.resource;

public interface MacroEditorStrings {

    /**
     * CODE_WINDOW_E holds the same escaped text with (E) in place of (C). CENTER_IN_FORM and
     * CENTER_IN_FORM_N differ in the same way, with (C) and (N).
     */
    String CODE_WINDOW = "\u4ee3\u7801\u7a97\u53e3(C)";
    String OBJECT_WINDOW = "\u5bf9\u8c61\u7a97\u53e3(B)";
    String PROJECT_EXPLORER = "\u5de5\u7a0b\u8d44\u6e90\u7ba1\u7406\u5668(P)";
    String PROPERTIES_WINDOW = "\u5c5e\u6027\u7a97\u53e3(W)";
    String TOOLBOX = "\u5de5\u5177\u7bb1(X)";

    String TOOLBAR_RUN = "\u8fd0\u884c";
    String TOOLBAR_EDIT = "\u7f16\u8f91";
    String TOOLBAR_STANDARD = "\u6807\u51c6";

    /**
     * Same text as CodeTemplateStrings.USER_FORM and ProjectTreeStrings.USER_FORM; USER_FORM in
     * this interface is this text plus (U).
     */
    String TOOLBAR_USER_FORM = "\u7528\u6237\u7a97\u4f53";
    String CLOSE_AND_RETURN = "\u5173\u95ed\u5e76\u8fd4\u56de\u79d1\u6559\u4e4b\u661f(C)";
    String PRINT = "\u6253\u5370(P)...";
    String CUT = "\u526a\u5207(T)";
    String COPY = "\u590d\u5236(C)";
    String PASTE = "\u7c98\u8d34(P)";
    String CLEAR = "\u6e05\u9664(L)";
    String SELECT_ALL = "\u5168\u9009(A)";
    String FIND = "\u67e5\u627e(F)...";
    String FIND_NEXT = "\u67e5\u627e\u4e0b\u4e00\u4e2a(N)";
    String REPLACE = "\u66ff\u6362(E)...";
    String INDENT = "\u7f29\u8fdb(I)";
    String OUTDENT = "\u51f8\u51fa(O)";

    String QUICK_INFO = "\u5feb\u901f\u4fe1\u606f(Q)";
    String BOOKMARKS = "\u4e66\u7b7e(B)";
    String TOGGLE_BOOKMARK = "\u5207\u6362\u4e66\u7b7e(T)";
    String NEXT_BOOKMARK = "\u540e\u4e00\u4e2a\u4e66\u7b7e(N)";
    String PREVIOUS_BOOKMARK = "\u524d\u4e00\u4e2a\u4e66\u7b7e(P)";
    String CLEAR_ALL_BOOKMARKS = "\u6e05\u9664\u5168\u90e8\u4e66\u7b7e(C)";
    String TOOLBARS = "\u5de5\u5177\u680f(T)";
    String MACROS="\u5b8f(M)...";

    String ARRANGE_ICONS = "\u6392\u5217\u56fe\u6807(A)";
    /**
     * A class implementing this interface together with CodeTemplateStrings or ProjectTreeStrings
     * cannot use USER_FORM unqualified, because Java rejects a simple field name inherited from
     * two interfaces as ambiguous. The same holds for RUN with DebugStrings and for CLASS_MODULE
     * with CodeTemplateStrings.
     */
    String USER_FORM = "\u7528\u6237\u7a97\u4f53(U)";
    String MODULE = "\u6a21\u5757(M)";
    
    String SAVE = "\u4fdd\u5b58";
    String IMPORT_FILE = "\u5bfc\u5165\u6587\u4ef6(I)...";
    String EXPORT_FILE = "\u5bfc\u51fa\u6587\u4ef6(E)...";
    /**
     * Identical to RUN_MENU and to DebugStrings.RUN. Java interns identical string literals, so
     * all three refer to one String instance and == between them is true.
     */
    String RUN = "\u8fd0\u884c(R)";
    String ADDITIONAL_CONTROLS = "\u9644\u52a0\u63a7\u4ef6(A)...";
    String OPTIONS = "\u9009\u9879(O)...";
    String PROJECT_PROPERTIES = "\u5de5\u7a0b\u5c5e\u6027(E)...";

    String TILE_HORIZONTALLY = "\u6c34\u5e73\u5e73\u94fa(H)";
    String TILE_VERTICALLY = "\u5782\u76f4\u5e73\u94fa(V)";
    String CASCADE = "\u5c42\u53e0(C)";
    String ALIGN = "\u5bf9\u9f50(A)";
    String MAKE_SAME_SIZE = "\u7edf\u4e00\u5c3a\u5bf8(M)";
    String WIDTH = "\u5bbd\u5ea6(W)";
    String HEIGHT = "\u9ad8\u5ea6(H)";
    String BOTH = "\u4e24\u8005(B)";
    String ALIGN_LEFTS = "\u5de6\u5bf9\u9f50(L)";
    String ALIGN_CENTERS = "\u5c45\u4e2d\u5bf9\u9f50(C)";
    String ALIGN_RIGHTS = "\u53f3\u5bf9\u9f50(R)";
    String ALIGN_TOPS = "\u9876\u7aef\u5bf9\u9f50(T)";
    String ALIGN_MIDDLES = "\u4e2d\u95f4\u5bf9\u9f50(M)";
    String ALIGN_BOTTOMS = "\u5e95\u7aef\u5bf9\u9f50(B)";
    String ALIGN_TO_GRID = "\u5bf9\u9f50\u5230\u7f51\u683c\u7ebf(G)";
    String MAKE_EQUAL = "\u4e00\u81f4(E)";
    String INCREASE = "\u589e\u52a0(I)";
    String DECREASE = "\u51cf\u5c0f(D)";
    String HORIZONTAL_ALIGN = "\u6c34\u5e73\u5bf9\u9f50(H)";
    String VERTICAL_ALIGN = "\u5782\u76f4\u5bf9\u9f50(V)";
    String BOTTOM = "\u5e95\u90e8(B)";
    String RIGHT = "\u5411\u53f3(R)";
    String BRING_TO_FRONT = "\u79fb\u81f3\u9876\u5c42(B)";
    String SEND_TO_BACK = "\u79fb\u81f3\u5e95\u5c42(S)";
    String BRING_FORWARD = "\u4e0a\u79fb\u4e00\u5c42(F)";
    String SEND_BACKWARD = "\u4e0b\u79fb\u4e00\u5c42(K)";
    String SIZE_TO_FIT = "\u9002\u5408\u6587\u5b57(T)";
    String SIZE_TO_GRID = "\u9002\u5408\u7f51\u683c\u7ebf(D)";
    String HORIZONTAL_SPACING = "\u6c34\u5e73\u95f4\u8ddd(H)";
    String VERTICAL_SPACING = "\u5782\u76f4\u95f4\u8ddd(V)";
    String CENTER_IN_FORM = "\u7a97\u4f53\u5185\u5c45\u4e2d(C)";
    String ARRANGE_BUTTONS = "\u6392\u5217\u6309\u94ae(R)";
    String ORDER = "\u6b21\u5e8f(O)";

    String GROUP = "\u5efa\u7acb\u7ec4(G)";
    String UNGROUP = "\u53d6\u6d88\u7ec4(U)";
    /**
     * REMOVE_USER_FORM, REMOVE_MODULE and REMOVE_CLASS_MODULE are each REMOVE's two escaped
     * characters, then an object name, then (R)..., so all three share REMOVE's letter.
     */
    String REMOVE_USER_FORM = "\u79fb\u9664\u7528\u6237\u7a97\u4f53(R)...";
    String REMOVE_MODULE = "\u79fb\u9664\u6a21\u5757(R)...";
    String REMOVE_CLASS_MODULE = "\u79fb\u9664\u7c7b\u6a21\u5757(R)...";
    String REMOVE = "\u79fb\u9664(R)";

    /**
     * Equals ABOUT_TITLE's text followed by (A)...
     */
    String ABOUT_MENU = "\u5173\u4e8e\u79d1\u6559\u4e4b\u661f \u5b8f\u7f16\u8f91\u5668(A)...";
    /**
     * Its escaped text is also written out literally inside ABOUT_MENU, ABOUT_TITLE, EDITOR_TITLE,
     * CLOSE_AND_RETURN and two CodeTemplateStrings event texts, so changing it here changes none
     * of those.
     */
    String PRODUCT_NAME = "\u79d1\u6559\u4e4b\u661f";
    String RUN_MENU = "\u8fd0\u884c(R)";
    String ONSCREEN_HELP = "\u5728\u5c4f\u5e2e\u52a9(H)";
    String CONTENTS_AND_INDEX = "\u76ee\u5f55\u548c\u7d22\u5f15(I)";
    String CLOSE_HELP_WINDOW = "\u5173\u95ed\u5e2e\u52a9\u7a97\u53e3(C)";    
    
    String MENU_FILE = "\u6587\u4ef6(F)";
    String MENU_EDIT = "\u7f16\u8f91(E)";
    String MENU_VIEW = "\u89c6\u56fe(V)";
    String MENU_INSERT = "\u63d2\u5165(I)";
    String MENU_FORMAT = "\u683c\u5f0f(O)";
    String MENU_TOOLS = "\u5de5\u5177(T)";
    String MENU_WINDOW = "\u7a97\u53e3(W)";
    String MENU_HELP = "\u5e2e\u52a9(H)";

    /**
     * Equals OUTPUT_WINDOW's text followed by (U). OBJECT_BROWSER_MENU and CUSTOM_FUNCTION_MENU
     * relate in the same way to OBJECT_BROWSER and CUSTOM_FUNCTION, with (O) and (F)...
     */
    String OUTPUT_WINDOW_MENU = "\u8f93\u51fa\u7a97\u53e3(U)";
    /**
     * Equals PRODUCT_NAME followed by MACRO_EDITOR_SUFFIX and one more trailing space, so anything
     * appended after it is already separated by that space.
     */
    String EDITOR_TITLE = "\u79d1\u6559\u4e4b\u661f \u5b8f\u7f16\u8f91\u5668 ";
    String MORE_WINDOWS = "\u66f4\u591a\u7a97\u53e3(M)...";
    String PAGE_SETUP = "\u9875\u9762\u8bbe\u7f6e(U)...";
    String OUTPUT_WINDOW = "\u8f93\u51fa\u7a97\u53e3";
    String CLEAR_OUTPUT_WINDOW = "\u6e05\u7a7a\u8f93\u51fa\u7a97\u53e3(L)";
    String COPY_TO_CLIPBOARD = "\u590d\u5236\u5230\u526a\u8d34\u677f(C)";
    String HIDE = "\u9690\u85cf(H)";
    String MOVE_HERE = "\u79fb\u52a8\u5230\u8fd9\u91cc(M)";
    String COPY_HERE = "\u590d\u5236\u5230\u8fd9\u91cc(P)";
    String CANCEL = "\u53d6\u6d88(C)";
    String ABOUT_TITLE = "\u5173\u4e8e\u79d1\u6559\u4e4b\u661f \u5b8f\u7f16\u8f91\u5668";
    /**
     * Starts with a space, so appending it straight after PRODUCT_NAME's text gives the same
     * spacing seen inside ABOUT_TITLE and EDITOR_TITLE.
     */
    String MACRO_EDITOR_SUFFIX = " \u5b8f\u7f16\u8f91\u5668";
    String COPYRIGHT = "\u7248\u6743\u6240\u6709 ";
    String EMPTY = "";
    String VERSION = "\u7248\u672c ";
    String CONTROL_VERSION = "\u63a7\u4ef6\u7248\u672c 0.2";
    String COMPILE_FINISHED = "\u7f16\u8bd1\u5b8c\u6210:";
    
    String CENTER_IN_FORM_N = "\u7a97\u4f53\u5185\u5c45\u4e2d(N)";
    String CODE_WINDOW_E = "\u4ee3\u7801\u7a97\u53e3(E)";
    /**
     * Equals CLASS_MODULE_LABEL plus (C), just as MODULE is MODULE_LABEL plus (M) and CLASS_MENU
     * is CLASS_LABEL plus (C).
     */
    String CLASS_MODULE = "\u7c7b\u6a21\u5757(C)";
    String RENAME = "\u91cd\u547d\u540d(N)...";
    String IMPORT_LOCAL_DIRECTORY = "\u5bfc\u5165\u672c\u5730\u76ee\u5f55(R)...";
    String CLASS_LABEL = "\u7c7b";
    String DELETE = "\u5220\u9664(D)...";
    /**
     * After its first two escaped characters and a space, contains the text of
     * ProjectTreeStrings.JAVA_LIBRARY, followed by (E).
     */
    String EXIT_JAVA_LIBRARY = "\u9000\u51fa Java \u5e93(E)";
    String NEW = "\u65b0\u5efa(N)";
    String PACKAGE = "\u5305(P)...";
    String CLASS_MENU = "\u7c7b(C)";
    String IMPORT_JAR = "\u5bfc\u5165 jar \u6587\u4ef6(L)...";
    String IMPORT_PACKAGE = "\u5bfc\u5165\u5305";
    String BUILD_JAR = "\u751f\u6210 Jar \u6587\u4ef6(J)...";
    String SAVE_ALL = "\u5168\u90e8\u4fdd\u5b58";
    String COMPILE = "\u7f16\u8bd1(C)";
    String COMPILE_ALL = "\u5168\u90e8\u7f16\u8bd1(M)";
    String BUILD = "\u751f\u6210(B)";
    String BUILD_ALL = "\u5168\u90e8\u751f\u6210(A)";
    
    /**
     * COMPILE_EXCEPTION, MAIN_METHOD_NOT_FOUND and COMPILE_ERROR all contain an ASCII colon. The
     * first and last end on it with no trailing space, as COMPILE_FINISHED does.
     */
    String COMPILE_EXCEPTION = "\u7f16\u8bd1\u6ca1\u6709\u5b8c\u6210\u53d1\u751f\u5f02\u5e38:";
    String MAIN_METHOD_NOT_FOUND = "\u7c7b\u8fd0\u884c\u9519\u8bef:\u6ca1\u6709\u627e\u5230 main \u65b9\u6cd5";
    String ALREADY_COMPILED = "\u5df2\u7ecf\u7f16\u8bd1\u8fc7\uff0c\u6ca1\u6709\u6587\u4ef6\u88ab\u521b\u5efa\u3002";
    String COMPILE_ERROR = "\u7f16\u8bd1\u9519\u8bef:";
    String ALL_ALREADY_COMPILED = "\u5df2\u7ecf\u5168\u90e8\u7f16\u8bd1\u8fc7\uff0c\u6ca1\u6709\u6587\u4ef6\u88ab\u521b\u5efa\u3002";
    /**
     * Each of the seven STATUS_ values repeats the same escaped prefix, followed by an ASCII colon
     * and a space, as its own literal, so changing that prefix means editing all seven.
     */
    String STATUS_BUILDING = "\u5f53\u524d\u72b6\u6001: \u6b63\u5728\u751f\u6210...";
    String STATUS_BUILDING_ALL = "\u5f53\u524d\u72b6\u6001: \u6b63\u5728\u751f\u6210\u5168\u90e8...";
    String STATUS_COMPILING = "\u5f53\u524d\u72b6\u6001: \u6b63\u5728\u7f16\u8bd1...";
    String STATUS_COMPILING_ALL = "\u5f53\u524d\u72b6\u6001: \u6b63\u5728\u7f16\u8bd1\u5168\u90e8...";
    String STATUS_RUNNING = "\u5f53\u524d\u72b6\u6001: \u6b63\u5728\u8fd0\u884c...";
    String STATUS_COMPILE_DONE = "\u5f53\u524d\u72b6\u6001: \u7f16\u8bd1\u5df2\u7ecf\u5b8c\u6210\u3002";
    String STATUS_COMPILE_INTERRUPTED = "\u5f53\u524d\u72b6\u6001: \u7f16\u8bd1\u5df2\u7ecf\u4e2d\u65ad\u3002";
    /**
     * THESE_PREFIX and FILES_SUFFIX contain no spaces, so anything joined between them sits flush
     * against both.
     */
    String THESE_PREFIX = "\u8fd9";
    String FILES_SUFFIX = "\u4e2a\u6587\u4ef6";
    
    String STOP_COMPILE = "\u505c\u6b62\u7f16\u8bd1";
    String STOP_MACRO = "\u505c\u6b62\u5b8f";
    String OBJECT_BROWSER = "\u5bf9\u8c61\u6d4f\u89c8\u5668";
    String OBJECT_BROWSER_MENU = "\u5bf9\u8c61\u6d4f\u89c8\u5668(O)";
    String CLASS_MODULE_LABEL = "\u7c7b\u6a21\u5757";
    String MODULE_LABEL = "\u6a21\u5757";
    String CUSTOM_FUNCTION = "\u81ea\u5b9a\u4e49\u51fd\u6570";
    String CUSTOM_FUNCTION_MENU = "\u81ea\u5b9a\u4e49\u51fd\u6570(F)...";
}
