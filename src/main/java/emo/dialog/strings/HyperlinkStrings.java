/*
 * Collects constant labels, tab titles, category names, tooltips and a few integer sizes for the
 * hyperlink dialogs: insert, edit, screen tip, place-in-file selection and action settings. Fields
 * are implicitly public static final and initialized with literals, so they are compile-time
 * constants that callers inline and must be recompiled to pick up. Mnemonic letters appear only
 * inside the label texts as a parenthesized capital. No separate char constants for them are
 * declared here.
 */
package emo.dialog.strings;

public interface HyperlinkStrings {

    // 插入链接对话框所需的字符串
    String linkToLabel = "\u94fe\u63a5\u5230:"; // 标签：链接到
    String displayTextLabel = "\u8981\u663e\u793a\u7684\u6587\u5b57(T):"; // 标签：要显示的文字（设置快捷键 t）
    String screenTipButton = "\u63d0\u793a(P)..."; // 按钮：提示...（设置快捷键 p）

    // 插入超链接对话框的选项卡（设置快捷键 (x)、(a)、(n)、(m)）
    String existingFileOrWebTab = " \u539f\u6709\u7684\u6587\u4ef6\u6216\u7f51\u9875(X)"; // 选项卡：原有的文件或网页
    String placeInDocumentTab = " \u672c\u6587\u4ef6\u4e2d\u7684\u4f4d\u7f6e(A)"; // 选项卡：本文件中的位置
    String newDocumentTab = "\u65b0\u5efa\u96c6\u6210\u6587\u4ef6(N)"; // 选项卡：新建集成文件
    String emailTab = "\u90ae\u4ef6\u5730\u5740(M)"; // 选项卡：邮件地址

    // 插入超链接对话框中的 "原有文件或网页" 选项卡
    String fileOrPageNameLabel = "\u8bf7\u952e\u5165\u6587\u4ef6\u540d\u79f0\u6216\u7f51\u9875\u540d\u79f0(E):"; // 文件或网页标签
    String pickFromListLabel = "\u6216\u4ece\u5217\u8868\u4e2d\u9009\u53d6:"; // 从列表中选取标签
    String browseButton = "\u6d4f\u89c8"; // 按钮：浏览
    String fileButton = "\u6587\u4ef6(F)..."; // 按钮：文件...
    String bookmarkButton = "\u4e66\u7b7e(O)..."; // 按钮：书签...

    /**
     * The escaped text here contains a literal space between two characters, as does
     * recentFilesTab below. That space is part of the displayed value.
     */
    String insertHyperlinkTitle = "\u63d2\u5165\u94fe \u63a5(I)"; // 插入链接标题
    String recentFilesTab = "\u8fd1\u671f\u6587 \u4ef6(C)"; // 近期文件选项卡

    // "在本文件中选择位置" 选项卡
    String enterPlaceLabel = "\u8bf7\u8f93\u5165\u5728\u6587\u4ef6\u4e2d\u7684\u4f4d\u7f6e(E):"; // 输入位置标签
    /**
     * This and every other numbered emptyText constant is the zero-length string. Each sits within
     * the label group of its tab.
     */
    String emptyText1 = ""; // 空文本字段
    String selectPlaceLabel = "\u5728\u6587\u4ef6\u4e2d\u9009\u62e9\u4f4d\u7f6e(C):"; // 选择位置标签
    String previewLabel = "\u9884\u89c8:"; // 预览标签
    String emptyText2 = ""; // 空文本字段
    String cellReferenceLabel = "\u5355\u5143\u683c\u5f15\u7528"; // 单元格引用标签
    String definedNameLabel = "\u5b9a\u4e49\u7684\u540d\u79f0"; // 已定义名称标签

    // "创建新文档" 选项卡
    String newDocumentNameLabel = "\u65b0\u96c6\u6210\u6587\u4ef6\u7684\u540d\u79f0(D):"; // 新文档名称标签
    String emptyText3 = ""; // 空文本字段
    String documentPathLabel = "\u96c6\u6210\u6587\u4ef6\u7684\u8def\u5f84:"; // 文档路径标签
    String changeButton = "\u66f4\u6539(C)..."; // 更改按钮
    String editTimeLabel = "\u7f16\u8f91\u65f6\u95f4:"; // 编辑时间标签
    String editLaterOption = "\u4ee5\u540e\u518d\u7f16\u8f91\u65b0\u96c6\u6210\u6587\u4ef6(L)"; // 稍后编辑
    String editNowOption = "\u73b0\u5728\u5c31\u7f16\u8f91\u65b0\u96c6\u6210\u6587\u4ef6(W)"; // 现在编辑

    // "电子邮件地址" 选项卡
    String emailAddressLabel = "\u90ae\u4ef6\u5730\u5740(E):"; // 电子邮件地址标签
    String emptyText4 = ""; // 空文本字段
    String subjectLabel = "\u4e3b\u9898(S):"; // 主题标签
    String emptyText5 = ""; // 空文本字段
    String recentEmailLabel = "\u6700\u8fd1\u7528\u8fc7\u7684\u7535\u5b50\u90ae\u4ef6\u5730\u5740(C):"; // 最近使用的电子邮件地址标签

    // 按钮
    String removeLinkButton = "\u5220\u9664\u94fe\u63a5(R)"; // 删除链接按钮

    //在文件中选择位置
    String selectPlaceTitle = "\u5728\u6587\u4ef6\u4e2d\u9009\u62e9\u4f4d\u7f6e";

    //请输入在文件中的位置(E)：
    String enterPlaceLabel2 = "\u8bf7\u8f93\u5165\u5728\u6587\u4ef6\u4e2d\u7684\u4f4d\u7f6e(E):";

    //或在文件中选择位置(C)：
    String orSelectPlaceLabel = "\u6216\u5728\u6587\u4ef6\u4e2d\u9009\u62e9\u4f4d\u7f6e(C):";

    /**
     * Title for the screen-tip dialog, paired with screenTipTextLabel below. That label's (T)
     * mnemonic is the same letter used by displayTextLabel.
     */
    String setScreenTipTitle = "\u8bbe\u7f6e\u5c4f\u5e55\u63d0\u793a";

    //屏幕提示文字(T)：
    String screenTipTextLabel = "\u5c4f\u5e55\u63d0\u793a\u6587\u5b57(T):";

    String emptyText6 = "";

    //电子表格
    String spreadsheetCategory = "\u7535\u5b50\u8868\u683c";

    //科技文档
    String techDocCategory = "\u79d1\u6280\u6587\u6863";
    //课件演示
    String lectureCategory = "\u8bfe\u4ef6\u6f14\u793a";
    //表单处理
    String formCategory = "\u8868\u5355\u5904\u7406";
    //标题
    String titleCategory = "\u6807\u9898";
    //书签
    String bookmarkCategory = "\u4e66\u7b7e";
    //幻灯片标题
    String slideTitleCategory = "\u5e7b\u706f\u7247\u6807\u9898";
    //自定义播放
    String customShowCategory = "\u81ea\u5b9a\u4e49\u64ad\u653e";

    //插入超链接    
    String insertLinkTitle = "\u63d2\u5165\u8d85\u94fe\u63a5";

    //动作设置
    String actionSettingsTitle = "\u52a8\u4f5c\u8bbe\u7f6e";
    /**
     * Plain int sizes for the action-settings, hyperlink and browse dialogs. The code states no
     * unit, and like the strings they are inlined into callers at compile time.
     */
    int actionDialogWidth = 262;
    int actionDialogMargin = 90;
    int hyperlinkDialogWidth = 260;
    int hyperlinkDialogHeight = 95;

    int browseDialogWidth = 295;
    int browseDialogHeight = 60;

    //编辑超链接
    String editHyperlinkTitle = "\u7f16\u8f91\u8d85\u94fe\u63a5";

    //链接到文件
    String linkToFileTitle = "\u94fe\u63a5\u5230\u6587\u4ef6";

    //在文档中选定的内容
    String selectedContentLabel = "\u5728\u6587\u6863\u4e2d\u9009\u5b9a\u7684\u5185\u5bb9";

    //新建集成文件
    String newDocumentTitle = "\u65b0\u5efa\u96c6\u6210\u6587\u4ef6";

    //<<在文档中选定的内容>>
    String selectedContentPlaceholder = "<<\u5728\u6587\u6863\u4e2d\u9009\u5b9a\u7684\u5185\u5bb9>>";

    //打开
    String openButton = "\u6253\u5f00";

    //单击以跟踪链接
    String trackLinkTip = "\u5355\u51fb\u4ee5\u8ddf\u8e2a\u94fe\u63a5\u3002";

    //单击并按住可用于选中单元格
    String holdCellTip = "\u5355\u51fb\u5e76\u6309\u4f4f\u53ef\u7528\u4e8e\u9009\u4e2d\u5355\u5143\u683c\u3002";

}
