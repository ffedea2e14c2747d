/*
 * Holds the fixed display texts and keyboard mnemonic letters for the footnote and endnote dialog,
 * its options panel and its note-conversion dialog. Every field is implicitly public, static and
 * final, so implementing or referencing classes read them by name. Each initializer is a literal,
 * which makes every field a compile-time constant that javac copies into callers; an edit takes
 * effect only after the dependent classes are recompiled. Labels show their mnemonic as a
 * parenthesized capital, and several are followed by a lower-case char holding that same letter.
 */
package emo.dialog.strings;

public interface FootnoteStrings {

    // 脚注和尾注 Dialog 所需的字符串
    String footnoteAndEndnoteTitle = "\u811a\u6ce8\u548c\u5c3e\u6ce8"; // 标题：脚注和尾注

    // 标签
    String insertText = "\u63d2\u5165";
    String footnoteLabel = "\u811a\u6ce8(F):";
    String endnoteLabel = "\u5c3e\u6ce8(E):";
    String numberFormatLabel = "\u7f16\u53f7\u65b9\u5f0f:";
    String autoNumberOption = "\u81ea\u52a8\u7f16\u53f7(A)";
    String customMarkLabel = "\u81ea\u5b9a\u4e49\u6807\u8bb0(U):";
    String symbolButton = "\u7b26\u53f7(Y)...";

    // 脚注/尾注选项
    String optionsButton = "\u9009\u9879(O)..."; // 选项按钮
    String allFootnotesText = "\u6240\u6709\u811a\u6ce8"; // 所有脚注
    String allEndnotesText = "\u6240\u6709\u5c3e\u6ce8"; // 所有尾注

    // 脚注/尾注选项信息
    String numberingFormatLabel2 = "\u7f16\u53f7\u683c\u5f0f(N):"; // 编号格式标签
    String startPositionOption = "\u8d77\u59cb\u4f4d\u7f6e(A)"; // 起始位置
    String insertButton = "\u63d2\u5165(I)"; // 插入按钮
    /**
     * Holds 'i', the lower-case letter of the (I) mnemonic in insertButton just above.
     */
    char KEY_MODE = 'i';
    String applyButton = "\u5e94\u7528(A)"; // 应用按钮
    /**
     * Holds 'a', matching the (A) in applyButton; startPositionOption above also ends in (A).
     */
    char KEY_APPLY = 'a';
    String startNumberLabel = "\u8d77\u59cb\u7f16\u53f7(S):"; // 起始编号标签
    /**
     * Holds 's', matching the (S) in startNumberLabel.
     */
    char KEY_START = 's';
    String numberingModeLabel = "\u7f16\u53f7\u65b9\u5f0f(M):"; // 编号方式标签
    /**
     * Holds 'm', the lower-case letter of the (M) mnemonic in numberingModeLabel just above.
     */
    char KEY_INSERT = 'm';
    String applyChangeTitle = "\u5e94\u7528\u66f4\u6539"; // 应用更改标题
    String applyToLabel = "\u5c06\u66f4\u6539\u5e94\u7528\u4e8e(P):"; // 应用到标签
    /**
     * Holds 'p', matching the (P) in applyToLabel.
     */
    char KEY_PAGE = 'p';

    // 转换注释按钮
    String convertButton = "\u8f6c\u6362(C)..."; // 转换按钮
    /**
     * Holds 'c', matching the (C) in convertButton.
     */
    char KEY_CONVERT = 'c';

    // 位置与格式
    String positionText = "\u4f4d\u7f6e"; // 位置
    String formatText = "\u683c\u5f0f"; // 格式

    // 编号方式选项
    String continuousNumberingOption = "\u8fde\u7eed\u7f16\u53f7"; // 连续编号
    String restartEachSectionOption = "\u6bcf\u8282\u91cd\u65b0\u7f16\u53f7"; // 每节重新编号
    String restartEachPageOption = "\u6bcf\u9875\u91cd\u65b0\u7f16\u53f7"; // 每页重新编号

    // 位置选项
    String pageBottomOption = "\u9875\u9762\u5e95\u7aef"; // 页面底端
    String belowTextOption = "\u6587\u5b57\u4e0b\u65b9"; // 文字下方
    String endOfSectionOption = "\u8282\u7684\u7ed3\u5c3e"; // 节的结尾
    String endOfDocumentOption = "\u6587\u6863\u7ed3\u5c3e"; // 文档结尾

    // 应用到选项
    String thisSectionOption = "\u672c\u8282"; // 本节
    String wholeDocumentOption = "\u6574\u7bc7\u6587\u6863"; // 整篇文档
    String selectedTextOption = "\u6240\u9009\u6587\u5b57"; // 所选文字
    String selectedSectionOption = "\u6240\u9009\u8282"; // 所选节

    // 转换注释对话框
    String convertNotesTitle = "\u8f6c\u6362\u6ce8\u91ca"; // 转换注释标题
    String convertFootnotesToEndnotesOption = "\u811a\u6ce8\u5168\u90e8\u8f6c\u6362\u6210\u5c3e\u6ce8(F)"; // 脚注转换为尾注
    String convertEndnotesToFootnotesOption = "\u5c3e\u6ce8\u5168\u90e8\u8f6c\u6362\u6210\u811a\u6ce8(E)"; // 尾注转换为脚注
    String swapFootnotesEndnotesOption = "\u811a\u6ce8\u548c\u5c3e\u6ce8\u76f8\u4e92\u8f6c\u6362(S)"; // 脚注和尾注相互转换
}
