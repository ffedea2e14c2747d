/*
 * Holds text and default sizes for the insert-object, convert and file-insert dialogs. Some
 * sentences are split into fragments, and two constants are built at compile time by joining a
 * quote mark to other text.
 */
package emo.dialog.text;

public interface ObjectInsertStrings {
    // 默认尺寸
    int DEFAULT_WIDTH = 160;
    /**
     * Width and height share the value 160, so the default is square.
     */
    int DEFAULT_HEIGHT = 160;
    
    // 标题
    String INSERT_OBJECT_TITLE = "插入对象";
    String CONVERT_LABEL = "转换";
    String RESULT_LABEL = "结果";
    
    // 转换对话框
    String CURRENT_TYPE_LABEL = "当前类型:";
    String CHANGE_ICON_BUTTON = "更改图标(I)";
    String CONVERT_TO_LABEL = "转换为(V):";
    
    /**
     * These fragments carry no closing punctuation; only ICON_SUFFIX and PICTURE_SUFFIX end with a
     * full stop.
     */
    String SELECTED_PREFIX = "将选中的";
    String PERMANENT_CHANGE_TO = "永久更改为";
    String TYPE_OBJECT_SUFFIX = "类型的对象";
    String AND_LABEL = "并";
    String DISPLAY_AS_LABEL = "显示为";
    String ICON_SUFFIX = "图标。";
    String PICTURE_SUFFIX = "图片。";
    
    // 对象类型名称数组
    String[] EXCEL_TYPE_NAMES = {
        "Microsoft Excel 图表", "Microsoft Excel 工作表", 
        "Microsoft 公式", "Microsoft Graph 图表", "Kingsoft ET 工作表"
    };
    
    /**
     * Five entries, as in EXCEL_TYPE_NAMES; entries 0 and 3 are equal, as are 1 and 4, so matching
     * by text finds only the first.
     */
    String[] EXCEL_TYPE_NAMES_ALT = {
        "蓝海办公图表", "蓝海办公工作表", 
        "蓝海办公公式", "蓝海办公图表", "蓝海办公工作表"
    };
    
    // 插入对象对话框
    String OPEN_QUOTE = "\u201c"; // 左引号
    String CLOSE_QUOTE = "\u201d"; // 右引号
    String NEW_LABEL = "新建";
    String CREATE_FROM_FILE = "从文件创建";
    String OLE_OBJECT = "OLE 对象";
    String BROWSE = "浏览";
    /**
     * The prefix opens a quote that OBJECT_SUFFIX closes, so INSERT_NEW_PREFIX + "图表" +
     * OBJECT_SUFFIX reads 在您的文档中插入一个新“图表”对象。
     */
    String INSERT_NEW_PREFIX = "在您的文档中插入一个新" + OPEN_QUOTE;
    String INSERT_ICON_PREFIX = "在您的文档中以图标形式插入一个新" + OPEN_QUOTE;
    String INSERT_FILE_DESCRIPTION = "将文件内容插入到文档，然后可以调用创建此文件的应用程序进行编辑。";
    String ICON_DESCRIPTION = "在文档中插入代表文件内容的图标。";
    
    // 文件插入对话框
    String DESCRIPTION_LABEL = "说明";
    String OBJECT_SUFFIX = CLOSE_QUOTE + "对象。";
    String OBJECT_TYPE_LABEL = "对象类型(O):";
    String DISPLAY_AS_ICON = "显示为图标(A)";
    String CHANGE_ICON_ELLIPSIS = "更改图标(I)...";
    String CHANGE_ICON = "更改图标";
    String ICON_FILE = "图标文件";
    String ICON_LABEL = "图标(I):";
    String CAPTION_LABEL = "题注(C):";
    String FILE_NAME_LABEL = "文件名:";
    String FILE_NAME_LABEL_N = "文件名(N):";
    String BROWSE_BUTTON = "浏览(B)...";
    
    // 程序标题
    String SUITE_TITLE = "蓝海办公";
    String WORKSHEET_LABEL = "工作表";
    String DOCUMENT_LABEL = "文档";
    String SLIDE_LABEL = "幻灯片";
    String CHART_LABEL = "图表";
}
