/*
 * Collects the module's shared vocabulary: keyword arrays, single keywords and prefixes, time
 * spans in seconds, and two pairs of int tables that turn a numeric code into an array position
 * and back. Interface fields are implicitly public static final and are set once, in textual
 * order, when the interface is initialized, and the two static builders at the end run during that
 * step. Implementing classes can name the fields unqualified, but static interface methods are not
 * inherited and must be called through UofConstants. Some arrays can be reached under more than
 * one name, through an alias or through an array of arrays.
 */
package app.uof;

/**
 * UOF 模块常量接口
 * 包含枚举值数组、映射表等常量
 */
public interface UofConstants {

    // ========== ALIGN_* 常量 ==========
    int ALIGN_NONE = 0;
    /**
     * Values 1 and 2 occupy different bits, so a value holding both is 3, and ALIGN_NONE, 0, has
     * neither bit set.
     */
    int ALIGN_CENTER_FLAG = 1;
    int ALIGN_RIGHT_FLAG = 2;

    // ========== 语言/编码/对齐 ==========
    String[] LANGUAGES = {"cn", "en"};
    String ENCODING_UTF8 = "UTF-8";
    /**
     * Holds the same three strings as ALIGNMENTS but is a separate array instance, so a write into
     * one is not seen through the other.
     */
    String[] HORIZONTAL_ALIGNS = {"left", "center", "right"};
    String[] VERTICAL_ALIGNS = {"top", "center", "bottom"};
    String[] ALIGNMENTS = {"left", "center", "right"};

    // ========== 转换表 ==========
    // 编码 -> NUMBER_FORMATS 下标（255 表示无对应项）
    int[] CODE_TO_NUMBER_FORMAT_TABLE = buildCodeToNumberFormatTable();
    // NUMBER_FORMATS 下标 -> 编码（255 表示无对应项）
    int[] NUMBER_FORMAT_TO_CODE_TABLE = {1, 3, 4, 5, 6, 7, 8, 9, 2, 255, 255, 18, 255, 255, 255, 255, 12, 13, 10, 11};
    // 编码 -> 下标，与 INDEX_TO_CODE_TABLE 互逆
    int[] CODE_TO_INDEX_TABLE = buildCodeToIndexTable();
    /**
     * Position i holds the code of slot i. Every slot round-trips: slot 2 gives code 7, and
     * CODE_TO_INDEX_TABLE[7] is 2. The other direction does not always round-trip. Codes 5 and 6
     * both land on slot 4, which converts back to 6, and codes 1 and 2 both land on slot 0, which
     * converts back to 1. Code 0 yields 255, which is not a valid position here and would throw
     * ArrayIndexOutOfBoundsException, so test for 255 before indexing.
     */
    int[] INDEX_TO_CODE_TABLE = {1, 3, 7, 4, 6};

    // ========== 数字格式 ==========
    String[] NUMBER_FORMATS = {
            "decimal",
            "upper-roman",
            "lower-roman",
            "upper-letter",
            "lower-letter",
            "ordinal",
            "cardinal-text",
            "ordinal-text",
            "hex",
            "decimal-full-width",
            "decimal-half-width",
            "decimal-enclosed-circle",
            "decimal-enclosed-fullstop",
            "decimal-enclosed-paren",
            "decimal-enclosed-circle-chinese",
            "ideograph-enclosed-circle",
            "ideograph-traditional",
            "ideograph-zodiac",
            "chinese-counting",
            "chinese-legal-simplified"
    };

    // ========== Tab 类型 ==========
    String[] FOLLOW_CHARS = {"tab", "space", "none"};

    // ========== 超链接标记前缀 ==========
    String PREFIX_HYK = "hyk_";
    /**
     * Both style keys begin with PREFIX_HYK, so a startsWith(PREFIX_HYK) test matches them as well
     * as keys built from the prefix plus a suffix.
     */
    String STYLE_HYK = "hyk_style";
    String CLICKED_STYLE_HYK = "hyk_clickedstyle";

    // ========== 前缀 ==========
    String PREFIX_BN = "bn";
    /**
     * "pbn..." does not start with PREFIX_BN but does contain it, so startsWith separates the two
     * prefixes and contains() does not.
     */
    String PREFIX_PBN = "pbn";
    String PREFIX_SHP = "shp";
    String PREFIX_GRAPHC = "graphc";

    // ========== 单元格值类型 ==========
    String[] CELL_VALUE_TYPES = {"text", "number", "data", "error", "boolean"};

    // ========== 校验类型 ==========
    String[] VALIDATION_TYPES = {
            "any value",
            "whole number",
            "decimal",
            "list",
            "date",
            "time",
            "text length",
            "custom"
    };

    // ========== 校验运算符（between 系列） ==========
    String[] VALIDATION_OPERATORS_BETWEEN = {
            "between",
            "not between",
            "equal to",
            "not equal to",
            "greater than",
            "less than",
            "greater than or equal to",
            "less than or equal to"
    };

    // ========== 校验运算符（不带 between） ==========
    String[] VALIDATION_OPERATORS = {
            "equal to",
            "not equal to",
            "greater than",
            "greater than or equal to",
            "less than",
            "less than or equal to",
            "start with",
            "not start with",
            "end with",
            "not end with",
            "contain",
            "not contain"
    };

    // ========== 数据校验告警样式 ==========
    String[] VALIDATION_ALERT_STYLES = {"stop", "warning", "information"};

    // ========== 数据校验来源 ==========
    String[] VALIDATION_SOURCES = {"cell value", "formula"};

    // ========== 字符属性 ==========
    String[] UNDERLINE_TYPES = {"none", "single", "double"};
    /**
     * Holds the same three words as SCRIPT_POSITIONS, but "none" is last here and first there, so
     * a position gives different text in each: 0 is "sup" here and "none" there.
     */
    String[] VERTICAL_POSITIONS = {"sup", "sub", "none"};
    String[] EMPHASIS_TYPES = {"emboss", "engrave", "none"};
    /**
     * This is an alias, not a copy: EMBOSS_TYPES == EMPHASIS_TYPES is true, and a write through
     * either name changes both.
     */
    String[] EMBOSS_TYPES = EMPHASIS_TYPES;
    String[] CAPS_TYPES = {"capital", "small-caps", "none"};
    /**
     * "general" takes position 0, so "left" is 1 here while it is 0 in HORIZONTAL_ALIGNS, and
     * positions from the two arrays are not interchangeable.
     */
    String[] CELL_ALIGNS = {"general", "left", "center", "right", "fill", "justify", "center across selection", "distributed"};
    String[] CELL_VERTICAL_ALIGNS = {"top", "center", "bottom", "justify", "distributed"};
    String[] VIEW_TYPES = {"normal", "page"};
    String[] SIZE_MODES = {"default", "custom", "auto"};
    /**
     * Each prefix ends in an underscore, so PREFIX_SHEET + "1" gives "SHEET_1", and
     * substring(PREFIX_SHEET.length()) recovers the "1".
     */
    String PREFIX_SHEET = "SHEET_";
    String PREFIX_CELLSTYLE = "CELLSTYLE_";
    String PREFIX_HLINK = "HLINK_";
    String TRUE_STRING = "true";
    String FALSE_STRING = "false";

    // ========== 图表类型 ==========
    String[] CHART_TYPES = {"column", "bar", "line", "pie"};

    // ========== 图表子类型 ==========
    String[] CHART_SUBTYPES = {
            "column_clustered",
            "column_stacked",
            "column_100%_stacked",
            "column_clustered_3D",
            "column_stacked_3D",
            "column_100%_3D",
            "column_3D",
            "bar_clustered",
            "bar_stacked",
            "bar_100%_stacked",
            "bar_clustered_3D",
            "bar_stacked_3D",
            "bar_100%_3D",
            "line_standard",
            "line_stacked",
            "line_100%_stacked",
            "line_standard_marker",
            "line_stcked_marker",
            "line_100%_stacked_marker",
            "pie_standard",
            "pie_3D",
            "pie_of-pie",
            "pie_exploded_3D",
            "pie_exploded",
            "pie_of-bar",
            "scatter_marker",
            "scatter_line_marker",
            "scatter_line",
            "Scatter_line_marker",
            "Scatter_line",
            "area_standard",
            "area_stacked",
            "area_100%_stacked",
            "doughnut_standard",
            "doughnut_exploded",
            "radar_standard",
            "radar_marker",
            "radar_filled",
            "bubble_standard",
            "stock_line",
            "stock_dropBar",
            "stock_bar",
            "stock_bar_dropBar",
            "column_clustered_cylinder",
            "column_stacked_cylinder",
            "column_100%_cylinder",
            "bar_clustered_cylinder",
            "bar_stacker_cylinder",
            "bar_100%_cylinder",
            "column_3D_cylinder",
            "column_clustered_cone",
            "column_stacked_cone",
            "column_100%_cone",
            "bar_clustered_cone",
            "bar_stacker_cone",
            "bar_100%_cone",
            "column_3D_cone",
            "column_clustered_pyramid",
            "column_stacked_pyramid",
            "column_100%_pyramid",
            "bar_clustered_pyramid",
            "bar_stacker_pyramid",
            "bar_100%_pyramid",
            "column_3D_pyramid"
    };

    // ========== 坐标轴 ==========
    String[] AXIS_TICK_MARKS = {"none", "outside", "inside", "cross", "next to axis"};
    /**
     * Positions 1 to 7 rise by a factor of ten from hundreds, so position n there stands for 10 to
     * the power n+1: position 3, "ten thousands", is 10^4. Position 8 does not follow that step.
     */
    String[] DISPLAY_UNITS = {
            "none",
            "hundreds",
            "thousands",
            "ten thousands",
            "one hundred thousands",
            "millons",
            "ten millons",
            "one hundred millons",
            "trillions"
    };
    String[] OBJECT_MOVE_MODES = {"move and re-size", "move", "none"};
    String[] NUMBER_CATEGORIES = {
            "general",
            "number",
            "currency",
            "accounting",
            "date",
            "time",
            "percentage",
            "fraction",
            "scientific",
            "text",
            "specialization",
            "custom"
    };
    String[] LEGEND_POSITIONS = {"bottom", "top", "corner", "left", "right"};
    String[] SEPARATORS = {" ", ",", ";", ".", "/n"};
    String[] AXIS_TYPES = {"category axis", "value axis", "chart"};
    String[] DISTRIBUTED_ALIGNS = {"left", "center", "right", "justify", "distributed"};
    String[] ORIENTATIONS = {"horizontal", "vertical"};
    String[] DATA_TYPES = {"float", "datetime", "string", "boolean"};
    String[] CONFIG_MODES = {"userdefine", "system", "auto"};
    String[] AUTO_MODES = {"auto", "advance"};
    String[] TOP_BOTTOM_MODES = {"topitem", "toppercent", "bottomitem", "bottompercent", "value"};
    String[] LOGIC_OPERATORS = {"and", "or"};

    // ========== 时间常量 ==========
    long SECONDS_PER_YEAR = 86400L * 365L;
    /**
     * Months are a fixed 30 days (86400 × 30 = 2,592,000 s) and the year above is a fixed 365 days
     * (31,536,000 s), with no leap days. Dividing a span by these gives approximate counts, for
     * example 63,072,000 / SECONDS_PER_YEAR = 2. The L suffix makes each product long, and an int
     * multiplied by any of them is promoted to long.
     */
    long SECONDS_PER_MONTH = 86400L * 30L;
    long SECONDS_PER_DAY = 3600L * 24L;
    long SECONDS_PER_HOUR = 3600L;
    long SECONDS_PER_MINUTE = 60L;
    /**
     * ISO 8601 puts 'T' between the date and time parts, and with DASH_CHAR and COLON_CHAR these
     * are the separators of such a timestamp.
     */
    char DATE_TIME_SEPARATOR = 'T';
    char SPACE_CHAR = ' ';
    char COLON_CHAR = ':';
    char DASH_CHAR = '-';
    /**
     * As a char, ZERO_CHAR + d gives digit d for d from 0 to 9; for example, (char) (ZERO_CHAR +
     * 7) is '7'.
     */
    char ZERO_CHAR = '0';

    // ========== 脚注 ==========
    String[] BLANK_MODES = {"blank", "no blank"};
    /**
     * false is at 0 and true at 1, so BOOLEAN_NAMES[b ? 1 : 0] gives the same text as
     * String.valueOf(b).
     */
    String[] BOOLEAN_NAMES = {"false", "true"};
    String[] SECTION_TYPES = {"continuous", "section", "page"};
    String[] FOOTNOTE_POSITIONS = {"page-bottom", "below-text"};
    String[] ENDNOTE_POSITIONS = {"section-end", "doc-end"};

    // ========== 页面 ==========
    String ORIENTATION_LANDSCAPE = "landscape";
    String ORIENTATION_PORTRAIT = "portrait";
    String[] HYPHEN_TYPES = {"hyphen", "period", "colon", "em-dash", "en-dash"};
    String UNIT_PT = "pt";
    String[] LINE_BREAK_MODES = {"none", "line", "line-char", "char"};
    String[] TEXT_DIRECTIONS = {"hori-l2r", "hori-r2l", "vert-l2r", "vert-r2l"};
    /**
     * Uses "justified" where CELL_VERTICAL_ALIGNS uses "justify", so equals() between the two
     * arrays fails for that entry.
     */
    String[] TEXT_VERTICAL_ALIGNS = {"top", "center", "bottom", "justified"};

    // ========== 其他 UI 常量 ==========
    String[] SECTION_BREAK_TYPES = {"new-page", "new-column", "continuous", "even-page", "odd-page"};
    String[] PAPER_TYPES = {"draft-paper", "letter-paper"};
    String[] GEAR_TYPES = {"first-gear", "second-gear", "third-gear", "fourth-gear"};
    String[] LINE_STYLES = {"single-line", "double-line"};
    String[] TEXT_DIRECTIONS_2 = {"hori-l2r", "hori-r2l", "vert-l2r", "vert-r2l"};
    /**
     * Every character here lies in the Basic Multilingual Plane, so each is one char and
     * membership is indexOf(c) >= 0. The non-ASCII literals come through intact only if the
     * compiler reads this source in the encoding it was saved in.
     */
    String NO_LINE_START_CHARS = "!),.:;?]}¨·ˇˉ―‖’”…∶、。〃々〉》」』】〕〗！＂＇），．：；？］｀｜｝～￠";
    /**
     * '·' and '．' appear both here and in NO_LINE_START_CHARS, so either character matches both
     * membership tests.
     */
    String NO_LINE_END_CHARS = "([{·‘“〈《「『【〔〖（．［｛￡￥";

    // ========== 桢浮动 ==========
    String[] WRAP_MODES = {"page", "section", "continuous"};
    String[] FRAME_MODES = {"normal", "inline"};
    String[] FLOAT_SIDES = {"left", "right", "both", "largest"};
    String[] WRAP_TYPES = {"tight", "square", "through", "top-bottom", "behindtext", "infrontoftext"};
    String[] IMAGE_ALIGNS = {"left", "center", "right"};
    /**
     * "margin" and "page" swap places between the axes: position 0 is "margin" here and "page" in
     * RELATIVE_TO_V.
     */
    String[] RELATIVE_TO_H = {"margin", "page", "column", "char"};
    String[] RELATIVE_TO_V = {"page", "margin", "paragraph", "line"};
    String[] CAPTION_POSITIONS = {"left", "right", "above", "below"};
    /**
     * Seventeen entries with "none" at 8, while BORDER_LINE_STYLES has eighteen in another order
     * with "none" at 0, so positions cannot be carried from one to the other.
     */
    String[] BORDER_STYLES = {
            "single",
            "dotted",
            "dotted-heavy",
            "dash",
            "dot-dash",
            "dot-dot-dash",
            "double",
            "thick",
            "none",
            "dashed-heavy",
            "dash-long",
            "dash-long-heavy",
            "dash-dot-heavy",
            "dash-dot-dot-heavy",
            "wave",
            "wavy-heavy",
            "wavy-double"
    };
    /**
     * Holds the same twenty strings in the same order as NUMBER_FORMATS but is a separate array;
     * the conversion tables above index NUMBER_FORMATS.
     */
    String[] PAGE_NUMBER_FORMATS = {
            "decimal",
            "upper-roman",
            "lower-roman",
            "upper-letter",
            "lower-letter",
            "ordinal",
            "cardinal-text",
            "ordinal-text",
            "hex",
            "decimal-full-width",
            "decimal-half-width",
            "decimal-enclosed-circle",
            "decimal-enclosed-fullstop",
            "decimal-enclosed-paren",
            "decimal-enclosed-circle-chinese",
            "ideograph-enclosed-circle",
            "ideograph-traditional",
            "ideograph-zodiac",
            "chinese-counting",
            "chinese-legal-simplified"
    };

    // ========== 字体前缀 ==========
    String PREFIX_FONT = "font_";

    // ========== 视图名称 ==========
    String OUTLINE_VIEW_NAME = "Outline view";
    String NORMAL_VIEW_NAME = "Normal View";

    // ========== 视图 ID 字符串 ==========
    String VIEW_OUTLINE = "outline";
    String VIEW_WEB = "web";
    String VIEW_PAGE = "page";
    String VIEW_NORMAL = "normal";

    // ========== 索引常量 ==========
    int SPEED_SLOW_INDEX = 0;
    /**
     * These values match positions in TRANSITION_SPEEDS: TRANSITION_SPEEDS[SPEED_MIDDLE_INDEX] is
     * "middle".
     */
    int SPEED_MIDDLE_INDEX = 1;
    int SPEED_FAST_INDEX = 2;
    int ROLE_3 = 3;
    int ROLE_4 = 4;
    int MODE_ZERO = 0;
    int MODE_ONE = 1;

    // ========== 演示文稿 ==========
    String DEMO_DOC_PATH = "uof/演示文稿";

    // ========== 字符串数组 ==========
    String[] ZERO_STRINGS = {"0", "0", "0", "0"};
    String[] SLIDE_TYPES = {"slide", "title", "handout", "notes"};
    String[] SLIDE_ADVANCE_MODES = {
            "change slides manually",
            "change slides automatically",
            "change slides by clicking on background"
    };
    String[] ID_ATTRIBUTE_NAMES = {
            "slideId",
            "masterId",
            "shapeId",
            "customListId",
            "colorSchemeId",
            "tyleAttrId",
            "notesPageId",
            "sequentListId",
            "标准配色方案",
            "自定义配色方案",
            "母版",
            "页面设置"
    };
    String[] PLACEHOLDER_TYPES = {
            "title",
            "subtitle",
            "text",
            "clipart",
            "graphics",
            "chart",
            "speadsheet",
            "object",
            "header",
            "footer",
            "date",
            "number",
            "vertical_text",
            "vertical_title",
            "vertical_subtitle",
            "media_clip",
            "table",
            "centertitle",
            "handout",
            "notes"
    };
    String[] SHOW_TYPES = {"standard", "custom"};
    String[] HEADER_FOOTER_TYPES = {"footer", "datetime", "slidenumber", "header"};
    String[] SHOW_MODES = {"manual", "auto", "window"};
    String[] PRESENTER_TYPES = {"speaker", "kiosk"};
    String[] ANNOTATION_TARGETS = {"slide", "notes", "shape", "title", "paraSet", "charaSet"};
    String[] HEADER_FOOTER_FIELDS = {"<页脚>", "<页眉>", "<日期/时间>", "<#>"};
    String[] SLIDE_LAYOUTS = {
            "title-only",
            "title-subtitle",
            "title-body",
            "2-columns",
            "v-2-rows",
            "v-title-body",
            "big-object",
            "2-rows",
            "column-2-rows",
            "2-rows-column",
            "2-columns-row",
            "4-objects"
    };
    /**
     * The first six entries are complete values. The last three end with a colon and take a target
     * after them, as in "Slide:" plus a name, and "mailto:" is the standard URI scheme for an
     * e-mail address.
     */
    String[] HYPERLINK_ACTIONS = {
            "Next Slide",
            "Previous Slide",
            "First Slide",
            "Last Slide",
            "End Show",
            "Last SlideViewed",
            "Custom Show:",
            "Slide:",
            "mailto:"
    };
    String[] TRANSITION_SPEEDS = {"slow", "middle", "fast"};
    /**
     * Fifty-nine effects, with "none" at 0 and "random transition" at 58. The wheel entries use a
     * dash that is not ASCII '-', so a spelling with a hyphen-minus does not equal them.
     */
    String[] TRANSITION_EFFECTS = {
            "none",
            "blinds horizontal",
            "blinds vertical",
            "box in",
            "box out",
            "checkerboard across",
            "checkerboard down",
            "comb horizontal",
            "comb vertical",
            "cover down",
            "cover left",
            "cover right",
            "cover up",
            "cover left-down",
            "cover left-up",
            "cover right-down",
            "cover right-up",
            "cut",
            "cut through black",
            "dissolve",
            "fade smoothly",
            "fade through black",
            "newsflash",
            "push down",
            "push left",
            "push right",
            "push up",
            "random bars horizontal",
            "random bars vertical",
            "shape circle",
            "shape diamond",
            "shape plus",
            "split horizontal in",
            "split horizontal out",
            "split vertical in",
            "split vertical out",
            "strips left-down",
            "strips left-up",
            "strips right-down",
            "strips right-up",
            "uncover down",
            "uncover left",
            "uncover right",
            "uncover up",
            "uncover left-down",
            "uncover left-up",
            "uncover right-down",
            "uncover right-up",
            "wedge",
            "wheel clockwise – 1 spoke",
            "wheel clockwise – 2 spoke",
            "wheel clockwise – 3 spoke",
            "wheel clockwise – 4 spoke",
            "wheel clockwise – 8 spoke",
            "wipe down",
            "wipe left",
            "wipe right",
            "wipe up",
            "random transition"
    };
    String[] SOUND_MODES = {"none", "stop previous sound"};
    String[] VIEW_KINDS = {"normal", "sort", "slide-master", "handout-master", "note-master", "note-page"};
    String[] PRINT_KINDS = {"presentation", "slide", "notesandhandout"};
    String[] TEXT_ANCHORS = {"top", "center", "base", "bottom", "auto"};
    /**
     * Uses "justified" where DISTRIBUTED_ALIGNS uses "justify"; the other four words sit at the
     * same positions in both arrays.
     */
    String[] TEXT_JUSTIFY_MODES = {"left", "center", "right", "justified", "distributed"};

    // ========== 行距类型 ==========
    String LINE_SPACING_MULTI = "multi-lines";
    String LINE_SPACING_ATLEAST = "at-least";
    String LINE_SPACING_FIXED = "fixed";

    // ========== 制表位 ==========
    String[] TAB_ALIGNS = {"left", "center", "right", "decimal"};
    /**
     * "single" appears at positions 1 and 2, so both positions yield the same text and the text
     * alone cannot show which position it came from.
     */
    String[] BORDER_LINE_STYLES = {
            "none",
            "single",
            "single",
            "double",
            "thick",
            "dotted",
            "dotted-heavy",
            "dash",
            "dashed-heavy",
            "dash-long",
            "dash-long-heavy",
            "dot-dash",
            "dash-dot-heavy",
            "dot-dot-dash",
            "dash-dot-dot-heavy",
            "wave",
            "wavy-heavy",
            "wavy-double"
    };
    String[] UNDERLINE_STYLES = {"none", "single", "double"};
    String[] EMPHASIS_MARKS = {"none", "dot"};
    String[] SCRIPT_POSITIONS = {"none", "sup", "sub"};
    String[] CAPITALS_MODES = {"none", "small-caps", "uppercase"};

    // ========== 文档信息字段 ==========
    String[] DOC_INFO_FIELDS_1 = {
            "AUTHOR",
            "FILENAME",
            "FILENAME \\p",
            "FILESIZE",
            "NUMCHARS",
            "NUMPAGES",
            "NUMWORDS",
            "TITLE",
            ""
    };
    String[] DOC_INFO_FIELDS_2 = {"USERNAME"};
    String[] DOC_INFO_DATE_FIELDS = {
            "CREATEDATE",
            "DATE",
            "EDITTIME",
            "PRINTDATE",
            "SAVEDATE",
            "TIME"
    };
    String[] DOC_INFO_PAGE_FIELDS = {"PAGE", "SECTION", "SECTIONPAGES"};
    /**
     * Holds the four arrays themselves, not copies, so DOC_INFO_FIELD_GROUPS[2][1] is "DATE", and
     * a write into DOC_INFO_DATE_FIELDS shows up here. The inner arrays have lengths 9, 1, 6 and
     * 3.
     */
    String[][] DOC_INFO_FIELD_GROUPS = {
            DOC_INFO_FIELDS_1,
            DOC_INFO_FIELDS_2,
            DOC_INFO_DATE_FIELDS,
            DOC_INFO_PAGE_FIELDS
    };

    // ========== 编号方案 ==========
    String[] NUMBERING_SCHEMES_1 = {
            "Upper",
            "Lower",
            "Upper",
            "FirstCap",
            "Caps"
    };
    /**
     * "Arabic" fills positions 0 and 1, while NUMBERING_NAMES spells it "ARABIC", so
     * case-sensitive equals() does not match across the two arrays.
     */
    String[] NUMBERING_SCHEMES_2 = {
            "Arabic",
            "Arabic",
            "ALPHABETIC",
            "alphabetic",
            "ROMAN",
            "roman",
            "CHINESENUM3",
            "CHINESENUM2",
            "ZODIAC1",
            "ZODIAC2",
            "GB1",
            "GB2",
            "GB4"
    };
    /**
     * Eight slots refer to only two arrays: slots 0 to 2 and slot 7 are NUMBERING_SCHEMES_1, and
     * slots 3 to 6 are NUMBERING_SCHEMES_2. For example, NUMBERING_GROUPS[3][4] is "ROMAN" and
     * NUMBERING_GROUPS[0][3] is "FirstCap". "Upper" sits at both 0 and 2 in the first array.
     */
    String[][] NUMBERING_GROUPS = {
            NUMBERING_SCHEMES_1,
            NUMBERING_SCHEMES_1,
            NUMBERING_SCHEMES_1,
            NUMBERING_SCHEMES_2,
            NUMBERING_SCHEMES_2,
            NUMBERING_SCHEMES_2,
            NUMBERING_SCHEMES_2,
            NUMBERING_SCHEMES_1
    };

    // ========== 页眉/页脚定制 ==========
    String[][] NUMBERING_GROUP_SINGLE = {NUMBERING_SCHEMES_1};
    /**
     * Holds three references to the same NUMBERING_SCHEMES_2 instance, while
     * NUMBERING_GROUP_SINGLE holds one reference to NUMBERING_SCHEMES_1.
     */
    String[][] NUMBERING_GROUP_TRIPLE = {NUMBERING_SCHEMES_2, NUMBERING_SCHEMES_2, NUMBERING_SCHEMES_2};
    String HEADER_CENTER_NAME = "headercenter";
    String FOOTER_CENTER_NAME = "footercenter";

    // ========== 编号名称 ==========
    String[] NUMBERING_NAMES = {"ARABIC", "ALPHABETIC", "alphabetic", "ROMAN", "roman", "CHINESENUM3", "CHINESENUM2", "ZODIAC1", "ZODIAC2"};

    // ========== 图案名称 ==========
    String[] PATTERN_NAMES = {
            "ptn001", "ptn002", "ptn003", "ptn004", "ptn005", "ptn006",
            "ptn007", "ptn008", "ptn009", "ptn010", "ptn011", "ptn012",
            "ptn013", "ptn014", "ptn015", "ptn016", "ptn017", "ptn018",
            "ptn019", "ptn020", "ptn021", "ptn022", "ptn023", "ptn024",
            "ptn025", "ptn026", "ptn027", "ptn028", "ptn029", "ptn030",
            "ptn031", "ptn032", "ptn033", "ptn034", "ptn035", "ptn036",
            "ptn037", "ptn038", "ptn039", "ptn040", "ptn041", "ptn042",
            "ptn043", "ptn044", "ptn045", "ptn046", "ptn047", "ptn048"
    };

    // ========== 形状类型 ==========
    String[] SHAPE_TYPES = {"linear", "radar", "square", "rectangle", "oval"};
    String[] FILL_MODES = {"stretch", "tile", "center"};
    String[] SHAPE_STYLES = {"normal", "open", "stealth", "diamond", "oval"};
    String[] OBJECT_MOVE_MODES_2 = {"move", "movesize", "none"};
    String WRAP_AUTO = "auto";
    String WRAP_AROUND = "around";
    String POSITION_TOP = "top";
    String PREFIX_BK = "bk_";

    // ========== 媒体类型 ==========
    String[] MEDIA_TYPES = {
            "text",
            "xml",
            "html",
            "wav",
            "midi",
            "ra",
            "au",
            "mp3",
            "snd",
            "png",
            "jpg",
            "bmp",
            "pbm",
            "ras",
            "gif",
            "svg",
            "avi",
            "mpeg1",
            "mpeg2",
            "mpeg4",
            "qt",
            "rm",
            "asf"
    };
    String NONE_STRING = "none";

    // ========== MIME 类型 ==========
    String[] MIME_TYPES = {
            "vnd.uof.text",
            "vnd.uof.spreadsheet",
            "vnd.uof.presentation"
    };

    // ========== 映射表构建方法 ==========
    static int[] buildCodeToNumberFormatTable() {
        // Builds the code-to-position table for NUMBER_FORMATS, which is valid for codes 0 to 18;
        // any other code throws ArrayIndexOutOfBoundsException. Slot 1 is never assigned and keeps
        // Java's default 0, so code 1 gives "decimal", matching NUMBER_FORMAT_TO_CODE_TABLE[0] =
        // 1. Every entry that is not 255 round-trips with that table: code 12 gives 16,
        // "ideograph-traditional", and NUMBER_FORMAT_TO_CODE_TABLE[16] is 12.
        int[] table = new int[19];
        table[0] = 255;
        // Code 2 maps out of sequence to position 8, "hex".
        table[2] = 8;
        // Codes 3 to 9 map to positions 1 to 7 in order, as position = code − 2; code 5 gives 3,
        // "upper-letter".
        table[3] = 1;
        table[4] = 2;
        table[5] = 3;
        table[6] = 4;
        table[7] = 5;
        table[8] = 6;
        table[9] = 7;
        // Codes 10 and 11 give positions 18 and 19, "chinese-counting" and
        // "chinese-legal-simplified".
        table[10] = 18;
        table[11] = 19;
        table[12] = 16;
        table[13] = 17;
        // Codes 14 to 17 have no format, and positions 9, 10 and 12 to 15 likewise have no code in
        // the reverse table.
        table[14] = 255;
        table[15] = 255;
        table[16] = 255;
        table[17] = 255;
        table[18] = 11;
        // Each call returns a new array, but the field initializer calls it only once, so
        // CODE_TO_NUMBER_FORMAT_TABLE holds that single instance.
        return table;
    }

    /**
     * Builds the code-to-slot table for codes 0 to 7, which inverts INDEX_TO_CODE_TABLE for the
     * codes that table produces.
     */
    static int[] buildCodeToIndexTable() {
        // Codes 1 and 2 are never assigned and keep the default 0, which is slot 0.
        int[] table = new int[8];
        table[0] = 255;
        table[3] = 1;
        table[4] = 3;
        // Codes 5 and 6 share slot 4, and only 6 comes back from INDEX_TO_CODE_TABLE[4].
        table[5] = 4;
        table[6] = 4;
        table[7] = 2;
        return table;
    }
}
