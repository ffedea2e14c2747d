/*
 * Holds the Chinese display text for the object-format dialog, its tabs and related small dialogs
 * such as picture compression and alternative text, as interface constants that Java makes public,
 * static and final. The String fields are compile-time constants, so classes that read them get
 * the literal copied in when they are compiled, and must be recompiled to see an edited value. The
 * array fields are ordinary static references read at runtime. Several names hold identical text,
 * as noted below.
 */
package emo.dialog.text;

public interface FormatDialogStrings {
    // 垂直对齐选项
    String[] VERTICAL_ALIGN_NAMES = {
        "顶部", "中部", "底部", "顶部居中", "中部居中", "底部居中"
    };
    
    // 对话框标题数组
    String[] FORMAT_DIALOG_TITLES = {
        "设置批注格式", "设置对象格式", "设置自选图形格式", "设置艺术字格式",
        "设置控件格式", "设置图片格式", "设置图表格式", "设置链接区域格式",
        "设置文本框格式", "设置占位符格式", "设置公文域格式", "设置条码格式",
        "设置绘图画布格式", "设置函数图像格式", "设置手写批注格式",
        "设置组织结构图格式"
    };
    
    // 标签页标题
    String COLORS_AND_LINES_TAB = "颜色与线条";
    String SIZE_TAB = "大小";
    String TEXT_BOX_TAB = "文本框";
    String PROPERTIES_TAB = "属性";
    String PICTURE_TAB = "图片";
    
    // 颜色与线条页面
    String FILL_LABEL = "填充";
    String COLOR_LABEL = "颜色(C):";
    /**
     * The leading space belongs to the value, as in the other option texts below that start with
     * one, so any comparison against this text must include it.
     */
    String SEMI_TRANSPARENT = " 半透明(T)";
    String LINE_LABEL = "线条";
    /**
     * Same wording as COLOR_LABEL but with a different bracketed letter, so the two texts are not
     * equal and must not be swapped.
     */
    String COLOR_O_LABEL = "颜色(O):";
    String STYLE_LABEL = "样式(S):";
    String DASH_LABEL = "虚实(D):";
    String WEIGHT_LABEL = "粗细(W):";
    String CONNECTOR_LABEL = "连接线(N):";
    String ARROW_LABEL = "箭头";
    String START_SHAPE_LABEL = "始端形状(A):";
    String END_SHAPE_LABEL = "末端形状(E):";
    String START_SIZE_LABEL = "始端大小(R):";
    String END_SIZE_LABEL = "末端大小(Z):";
    
    // 大小和转角页面
    String SIZE_ROTATION_TAB = "大小和转角";
    /**
     * HEIGHT_E_LABEL and WIDTH_D_LABEL differ from HEIGHT_H_LABEL and WIDTH_W_LABEL only in the
     * bracketed letter.
     */
    String HEIGHT_E_LABEL = "高度(E):";
    String WIDTH_D_LABEL = "宽度(D):";
    String ROTATION_LABEL = "转角(T):";
    String SCALE_LABEL = "比例";
    String HEIGHT_H_LABEL = "高度(H):";
    String WIDTH_W_LABEL = "宽度(W):";
    String LOCK_ASPECT_RATIO = "锁定高宽度比(A)";
    
    // 原始大小
    String ORIGINAL_SIZE_LABEL = "原始大小";
    /**
     * Unlike the height and width labels above, these two carry no bracketed letter.
     */
    String HEIGHT_LABEL = "高度:";
    String WIDTH_LABEL = "宽度:";
    String RESET_BUTTON = "重新设置(S)";
    
    // 对象位置页面
    String OBJECT_POSITION_TAB = "对象位置";
    /**
     * Each of these three texts starts with a space that is part of the value.
     */
    String MOVE_WITH_CELL_RESIZE = " 随单元格一起移动并改变大小(S)";
    String MOVE_WITH_CELL_NO_RESIZE = " 随单元格移动但不随单元格改变大小(M)";
    String NO_MOVE_NO_RESIZE = " 不随单元格移动也不随单元格改变大小(D)";
    
    // 文本对齐页面
    String TEXT_ALIGNMENT_TAB = "文本对齐";
    String HORIZONTAL_LABEL = "水平(H):";
    String VERTICAL_LABEL = "垂直(V):";
    String DIRECTION_LABEL = "方向";
    String AUTO_RESIZE = " 自动调整大小";
    
    // 水平对齐选项
    String LEFT_END = "左端";
    String CENTER = "居中";
    String RIGHT_END = "右端";
    String JUSTIFY = "两端对齐";
    
    // 垂直对齐选项
    String TOP_END = "顶端";
    /**
     * CENTER_ALT and JUSTIFY_ALT hold the same literals as CENTER and JUSTIFY; since equal string
     * literals are interned, even a reference comparison between each pair is true.
     */
    String CENTER_ALT = "居中";
    String BOTTOM_END = "底端";
    String JUSTIFY_ALT = "两端对齐";
    
    // 图像控制页面
    String IMAGE_CONTROL_TAB = "图像控制";
    /**
     * Equal to COLOR_LABEL, so both names yield the same interned string.
     */
    String COLOR_C_LABEL = "颜色(C):";
    
    // 图像模式名称
    String[] IMAGE_MODE_NAMES = {
        "自动", "灰度", "黑白", "水印"
    };
    
    String BRIGHTNESS_LABEL = "亮度(H):";
    String CONTRAST_LABEL = "对比度(N):";
    /**
     * Same text as RESET_BUTTON.
     */
    String RESET_BUTTON_ALT = "重新设置(S)";
    
    // 属性页面
    String POINT_UNIT = "磅";
    String PRINT_OBJECT_CHECK = "打印对象(P)";
    String TEXT_ANCHOR_LABEL = "文本锁定点(A):";
    String INNER_MARGIN = "内部边距";
    String FIT_SHAPE_TO_TEXT = "调整自选图形的尺寸以适应文字(F)";
    String LEFT_LABEL = "左(L):";
    String TOP_LABEL = "上(T):";
    String RIGHT_LABEL = "右(R):";
    String BOTTOM_LABEL = "下(B):";
    String OFFICIAL_FIELD = "公文域";
    String FIT_FIELD_TO_TEXT = "调整公文域的尺寸以适应文字(F)";
    
    // 保护页面
    String PROTECTION_TAB = "保护";
    String CONTENT_LOCK = "内容锁定(C)";
    String POSITION_LOCK = "位置锁定(O)";
    String PRINT_FIELD = "打印公文域(P)";
    
    // 公文域命名页面
    String FIELD_NAMING_TAB = "公文域命名";
    String NAME_LABEL = "名称(M)";
    
    // 提示信息对话框
    String EDIT_PROMPT_TITLE = "修改提示信息";
    String INSERT_PROMPT_TITLE = "插入提示信息";
    String PROMPT_INPUT_LABEL = "请输入提示信息(T):";
    
    String CUSTOM_LABEL = "自定义";
    String LIQUID_LABEL = "液体";
    String CONDUIT_LABEL = "导管";
    String CONDUIT_DIAMETER = "导管内径(M)";
    String TRANSPARENT_LABEL = "透明(T)";
    
    // 自选图形选项页面
    String ALLOW_DRAG = "允许垂直水平拖拉(O)";
    String WRAP_TEXT = "自选图形中的文字换行(W)";
    String TRANSPARENCY_LABEL = "透明度(T):";
    String ROTATE_TEXT = "随自选图形旋转文字(O)";
    String CROP_LABEL = "裁剪";
    
    String OPTIONS_BUTTON = "选项(O)...";
    String CONVERT_TO_FRAME = "转换为图文框(C)";
    /**
     * CONTENT_LOCK_ALT and POSITION_LOCK_ALT repeat CONTENT_LOCK and POSITION_LOCK word for word.
     */
    String CONTENT_LOCK_ALT = "内容锁定(C)";
    String POSITION_LOCK_ALT = "位置锁定(O)";
    String SIZE_LOCK = "大小锁定(S)";
    String TEXT_BOX_NAMING = "文本框命名";
    
    // 文本框选项页面
    String TEXT_BOX_OPTIONS = "文本框选项";
    String CANVAS_POSITION = "在画布上的位置";
    String LAYOUT_LABEL = "版式";
    /**
     * The two relative-to labels differ only in the bracketed letter.
     */
    String RELATIVE_TO_F = "相对于(F):";
    String RELATIVE_TO_R = "相对于(R):";
    
    // 位置选项数组
    String[] POSITION_NAMES = {"左上角", "居中"};
    
    String POSITION_LABEL = "位置";
    String CUSTOM_DEPTH = "自定义深度";
    String DEPTH_VALUE_LABEL = "输入深度值(D):";
    String SIZE_FOLLOWS_CHART = " 大小随图表改变(S)";
    String SIZE_FIXED = " 大小固定(D)";
    String SELECT_MULTIPLE = "选择多个对象";
    String OBJECT_LABEL = "对象(O):";
    String SELECT_ALL = "全选(S)";
    String SELECT_NONE = "全部不选(U)";
    String COMPRESS_BUTTON = "压缩(M)...";
    String COMPRESS_PICTURES = "压缩图片";
    String APPLY_TO = "应用于";
    String SELECTED_PICTURES = "选中的图片(S)";
    String ALL_PICTURES = "文档中的所有图片(A)";
    String OPTIONS_LABEL = "选项";
    String COMPRESS_C = "压缩(C)";
    String DELETE_CROP_AREA = "删除图片的裁剪区域(D)";
    /**
     * The full-width quotation marks and question mark are part of the literal, not escapes.
     */
    String COMPRESS_WARNING = "“压缩图片”命令可能会降低图片的质量。是否应用图片优化？";
    String APPLY_BUTTON = "应用(A)";
    
    // 可选文字
    String ALT_TEXT = "可选文字";
    String ALT_TEXT_LABEL = "可选文字(A):";
    /**
     * One literal holding several sentences with no line breaks, so any wrapping has to come from
     * the component that shows it.
     */
    String ALT_TEXT_HELP = "Web浏览器在加载图片或图片丢失时用可选文字来显示。网站搜索引擎可利用可选文字来帮助查找网页。可选文字还可用来帮助残障人士。";
}
