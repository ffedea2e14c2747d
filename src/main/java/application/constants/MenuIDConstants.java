/*
 * Assigns a fixed integer identifier to each menu, toolbar and context-menu command, so that code
 * building menus and code handling a chosen command can agree on one number. The interface has no
 * methods and no state. Each field is a compile-time constant that callers read by implementing
 * the interface or by qualified name. Most blocks put a parent command first and its children on
 * the numbers right after it, but declaration order often differs from value order, and some
 * children sit far from their parent. The later fields are aliases of earlier ones, and the fields
 * at the end all share one negative value.
 */
package application.constants;

/**
 * Every field here is implicitly public, static and final. Each is set from a constant expression,
 * so javac copies the value into every class that uses it. After any value changes, every class
 * that reads it must be recompiled, or it keeps the old number. A class that implements this
 * interface can use the names unqualified.
 */
public interface MenuIDConstants
{
    /**
     * The file-menu values fill 0 through 19 with no gaps. The declaration order is not the value
     * order: FILE_PRINTPREVIEW 15 and FILE_PRINT 16 come before FILE_PRINTAREA 12. So a maintainer
     * adding an entry should check the values themselves, not the position in the source, to find
     * a free number.
     */
    public final static int FILE = 0;
    /**
     * These six new-document entries take 1092 through 1097. That is far outside the 0 to 19 file
     * block and just above the highest right-click value, 1091. A test such as id >= FILE && id <=
     * FILE_EXIT will not match them.
     */
    public final static int FILE_NEW_WP = 1092;
    public final static int FILE_NEW_SS = 1093;
    public final static int FILE_NEW_PG = 1094;
    public final static int FILE_NEW_INTEGRATION = 1095;
    public final static int FILE_NEW_LOCAL = 1096;
    public final static int FILE_NEW_ONLINE = 1097;
    /**
     * FILE_NEW is 1, but its sub-entries FILE_NEW_WP to FILE_NEW_ONLINE are 1092 to 1097. The
     * parent and its children cannot be found by counting up from the parent value.
     */
    public final static int FILE_NEW = 1;
    public final static int FILE_OPEN = 2;
    public final static int FILE_CLOSE = 3;
    public final static int FILE_CLOSEALL = 4;
    public final static int FILE_SAVE = 5;
    public final static int FILE_SAVEALL = 6;
    public final static int FILE_SAVEAS = 7;
    public final static int FILE_SAVEWORKSPACE = 8;
    /**
     * FILE_SETPRINTOUT is defined as this constant, so both names always carry the value 10.
     * Changing this literal moves both, and any code that tests either name sees the same number.
     */
    public final static int FILE_PAGESETUP = 10;
    public final static int FILE_PRINTPREVIEW = 15;
    public final static int FILE_PRINT = 16;
    /**
     * FILE_PRINTAREA is 12, and its two children FILE_PRINTAREA_SETTING and FILE_PRINTAREA_CANCEL
     * take 13 and 14. It is a small case of the parent-then-children numbering used across this
     * interface.
     */
    public final static int FILE_PRINTAREA = 12;
    public final static int FILE_PRINTAREA_SETTING = 13;
    public final static int FILE_PRINTAREA_CANCEL = 14;
    public final static int FILE_PRINTOUTSTYLE = 11;
    public final static int FILE_SEND = 17;
    public final static int FILE_PROPERTIES = 18;
    public final static int FILE_EXIT = 19;
    /**
     * FILE_VERSION is declared last in the file block, but its value 9 fills the slot between
     * FILE_SAVEWORKSPACE 8 and FILE_PAGESETUP 10. That is what makes 0 to 19 complete.
     */
    public final static int FILE_VERSION = 9;
    
    /**
     * The edit block runs from 20 up to EDIT_LINKMANAGER 52. The sheet submenu and
     * MASTER_PROTECTION, though declared among these lines, take values well outside that span.
     */
    public final static int EDIT = 20;
    public final static int EDIT_UNDO = 21;
    public final static int EDIT_REDO = 22;
    /**
     * The value 770 puts this entry next to MASTER_CLOSE 773, not near the edit values 20 to 52
     * around it in the source. Code that looks up commands by numeric range finds it with the
     * master-view commands.
     */
    public final static int MASTER_PROTECTION =  770;//针对象母版第一件菜单"保护"的MenuID
    public final static int EDIT_CUT = 23;
    public final static int EDIT_COPY = 24;
    public final static int EDIT_PASTE = 25;
    public final static int EDIT_PASTESPECIAL = 26;
    /**
     * No constant in this interface takes 27. So EDIT_PASTESPECIAL 26 and EDIT_PASTELINK 28 are
     * not adjacent numbers, even though they are adjacent in the source.
     */
    public final static int EDIT_PASTELINK = 28;
    public final static int EDIT_PASTECROSSREFER = 29;
    /**
     * EDIT_FILL is 30, and its eight children run 31 to 38 in declaration order. EDIT_CLEAR at 39
     * then starts the next parent with its own four children, 40 to 43.
     */
    public final static int EDIT_FILL = 30;
    public final static int EDIT_FILL_DOWN = 31;
    public final static int EDIT_FILL_RIGHT = 32;
    public final static int EDIT_FILL_UP = 33;
    public final static int EDIT_FILL_LEFT = 34;
    public final static int EDIT_FILL_ACROSS = 35;
    public final static int EDIT_FILL_SERIES = 36;
    public final static int EDIT_FILL_JUSTIFY = 37;
    public final static int EDIT_FILL_RANDOM = 38;
    public final static int EDIT_CLEAR = 39;
    public final static int EDIT_CLEAR_ALL = 40;
    public final static int EDIT_CLEAR_FORMATS = 41;
    public final static int EDIT_CLEAR_CONTENTS = 42;
    public final static int EDIT_CLEAR_COMMENTS = 43;
    public final static int EDIT_SELECTALL = 44;
    public final static int EDIT_DELETE = 45;
    public final static int EDIT_RENAME = 46;
    
    /**
     * The sheet submenu is 175 to 181, which is inside the format values: FORMAT_PARAGRAPH is 174
     * and FORMAT_BULLETS is 182. A check that treats 171 to 215 as the format menu would also
     * catch every EDIT_SHEET entry.
     */
    public final static int EDIT_SHEET = 175;
    public final static int EDIT_SHEET_INSERT = 176;
    public final static int EDIT_SHEET_DELETE = 177;
    public final static int EDIT_SHEET_MOVE = 178;
    public final static int EDIT_SHEET_HIDE = 179;
    public final static int EDIT_SHEET_UNHIDE = 180;
    public final static int EDIT_SHEET_BACKGROUND = 181;
    
    
    /**
     * The tab-colour entries continue the edit numbering at 47 and 48, right after EDIT_RENAME 46.
     * The other sheet entries sit up at 175 to 181.
     */
    public final static int EDIT_SHEET_TABFONTCOLOR = 47;
    public final static int EDIT_SHEET_TABCOLOR = 48;
    public final static int EDIT_FIND = 49;
    public final static int EDIT_REPLACE = 50;
    public final static int EDIT_GOTO = 51;
    public final static int EDIT_LINKMANAGER = 52;
    
    /**
     * The view block spans 53 to 103. VIEW is the parent at 53, and FORMULABAR through ZOOM (94 to
     * 103) close the range just below INSERT at 104.
     */
    public final static int VIEW = 53;
    public final static int VIEW_SS_NORMAL = 54;
    public final static int VIEW_SS_PREVIEW = 55;
    public final static int VIEW_WP_NORMAL = 56;
    /**
     * VIEW_DOCUMENTMAP is declared between VIEW_WP_NORMAL 56 and VIEW_WP_PAGEVIEW 57, but its
     * value 69 places it after VIEW_NEW_TASK_PANE 68.
     */
    public final static int VIEW_DOCUMENTMAP = 69;
    public final static int VIEW_WP_PAGEVIEW = 57;
    public final static int VIEW_WP_OUTLINEVIEW = 58;
    public final static int VIEW_PG_NORMAL = 59;
    public final static int VIEW_PG_SLIDESORTER = 60;
    public final static int VIEW_PG_NOTESPAGE = 61;
    /**
     * VIEW_LOOKFEEL is 62, and its four choices take 63 to 66. So a selected look can be read as
     * an offset from the parent: VIEW_LOOKFEEL_SYSTEM minus VIEW_LOOKFEEL is 4.
     */
    public final static int VIEW_LOOKFEEL = 62;
    public final static int VIEW_LOOKFEEL_BULE = 63;
    public final static int VIEW_LOOKFEEL_ROSY = 64;
    public final static int VIEW_LOOKFEEL_GOLD = 65;
    public final static int VIEW_LOOKFEEL_SYSTEM = 66;
    public final static int VIEW_NAVIPANE = 67;
    public final static int VIEW_NEW_TASK_PANE = 68;//新任务空窗格
    public final static int VIEW_EQUATIONPANE = 70;
    /**
     * VIEW_TOOLBARS is 71. Its children run from VIEW_TOOLBARS_STAND 72 to VIEW_TOOLBARS_MORE 93,
     * and no constant here takes 74 or 75, so the sequence skips from 73 to 76.
     */
    public final static int VIEW_TOOLBARS = 71;
    public final static int VIEW_TOOLBARS_STAND = 72;
    public final static int VIEW_TOOLBARS_FORMAT = 73;
    public final static int VIEW_TOOLBARS_CHART = 76;
    public final static int VIEW_TOOLBARS_CLIP = 77;
    public final static int VIEW_TOOLBARS_TOOLBOX = 78;
    public final static int VIEW_TOOLBARS_DRAW = 79;
    public final static int VIEW_TOOLBARS_TEXT_EFFECT = 80;
    public final static int VIEW_TOOLBARS_OUTLINE = 81;
    public final static int VIEW_TOOLBARS_PICTURE = 82;
    public final static int VIEW_TOOLBARS_SCHOOL = 83;
    public final static int VIEW_TOOLBARS_REVIEW = 84;
    public final static int VIEW_TOOLBARS_MACROEDITOR = 85;
    public final static int VIEW_TOOLBARS_TEXTDRAW = 86;
    public final static int VIEW_TOOLBARS_HANDOUT = 87;
    public final static int VIEW_TOOLBARS_MASTER = 88;
    public final static int VIEW_TOOLBARS_GRAY_VIEW = 89;
    public final static int VIEW_TOOLBARS_SLIDESORTER = 90;
    public final static int VIEW_TOOLBARS_SYMBOL = 91;
    public final static int VIEW_TOOLBARS_INKMARKS = 92;
    public final static int VIEW_TOOLBARS_MORE = 93;
    public final static int VIEW_FORMULABAR = 94;
    public final static int VIEW_STATUSBAR = 95;
    public final static int VIEW_PARAMARKS = 96;
    public final static int VIEW_RULER = 97;
    public final static int VIEW_GRID = 98;
    public final static int VIEW_HEADERFOOTER = 99;
    public final static int VIEW_COMMENTS = 100;
    public final static int VIEW_CUSTOMVIEW = 101;
    public final static int VIEW_FULLSCREEN = 102;
    public final static int VIEW_ZOOM = 103;
    
    /**
     * The insert block spans 104 to 170. INSERT_REF_REREF (148), INSERT_CODE (142) and the
     * function-coordinate group (124 to 132) are declared out of value order, so the source order
     * is no guide to the next free number.
     */
    public final static int INSERT = 104;
    public final static int INSERT_CELLS = 105;
    /**
     * INSERT_REF_REREF is declared near the top of the block, but 148 places it between
     * INSERT_REF_CAPTION 147 and INSERT_REF_INDEX 149 under INSERT_REF 145.
     */
    public final static int INSERT_REF_REREF = 148;
    public final static int INSERT_ROWS = 106;
    public final static int INSERT_COLUMNS = 107;
    /**
     * The value 142 fills the gap between INSERT_SPECIALSYMBOL 141 and INSERT_COMMENTS 143, far
     * below the position where it is declared.
     */
    public final static int INSERT_CODE = 142; 
    public final static int INSERT_NEWTITLE = 108;
    public final static int INSERT_SLIDE_NEW = 109;
    public final static int INSERT_SLIDE_DUPLICATE = 110;
    public final static int INSERT_NUMBER = 111;
    public final static int INSERT_PAGENUMBER = 112;
    public final static int INSERT_DATETIME = 113;
    public final static int INSERT_TEXT = 114;
    public final static int INSERT_TEXT_AUTOTEXT = 115;
    /**
     * The coordinate parent is 124, and its eight children are 125 to 132. They sit numerically
     * between INSERT_EQUATION 123 and INSERT_PAGEBREAK 133, not near the text entries they follow
     * in the source.
     */
    public final static int INSERT_FUNCTIONCOORDINATES = 124;
    public final static int INSERT_FUNCTIONCOORDINATES_RIGHTANGLE = 125;
    public final static int INSERT_FUNCTIONCOORDINATES_LINEARITY = 126;
    public final static int INSERT_FUNCTIONCOORDINATES_TRIANGLE = 127;
    public final static int INSERT_FUNCTIONCOORDINATES_TAPER = 128;
    public final static int INSERT_FUNCTIONCOORDINATES_EXPONENT = 129;
    public final static int INSERT_FUNCTIONCOORDINATES_POLAR = 130;
    public final static int INSERT_FUNCTIONCOORDINATES_PARAMETER = 131;
    public final static int INSERT_FUNCTIONCOORDINATES_CUSTOMIZE = 132;
    /**
     * INSERT_TEXT_NEW at 116 continues INSERT_TEXT 114 and INSERT_TEXT_AUTOTEXT 115, after the
     * coordinate group has interrupted the source order.
     */
    public final static int INSERT_TEXT_NEW = 116;
    public final static int INSERT_BOOKMARK = 117;
    public final static int INSERT_FIELD_FIELD = 118;
    public final static int INSERT_FIELD_DOCFIELD = 119;
    public final static int INSERT_TEXTBOX = 120;
    public final static int INSERT_TEXTBOX_HOR = 121;
    public final static int INSERT_TEXTBOX_VER = 122;
    public final static int INSERT_EQUATION = 123;
    public final static int INSERT_PAGEBREAK = 133;
    public final static int INSERT_FUNCTION = 134;
    public final static int INSERT_NAME = 135;
    public final static int INSERT_NAME_DEFINE = 136;
    public final static int INSERT_NAME_PASTE = 137;
    public final static int INSERT_NAME_APPLY = 138;
    public final static int INSERT_NAME_CREATE = 139;
    /**
     * INSERT_SYMBOL_SYMBOL and INSERT_SYMBOL_NATIONAL_SYMBOL are both defined as this constant, so
     * all three names are 140. INSERT_SPECIALSYMBOL is the separate value 141.
     */
    public final static int INSERT_SYMBOL = 140;
    public final static int INSERT_SPECIALSYMBOL = 141;
    public final static int INSERT_COMMENTS = 143;
    public final static int INSERT_INKMARKS = 144;
    public final static int INSERT_REF = 145;
    public final static int INSERT_REF_NOTE = 146;
    public final static int INSERT_REF_CAPTION = 147;
    public final static int INSERT_REF_INDEX = 149;
    public final static int INSERT_CHART = 150;
    public final static int INSERT_SSTABLE = 151;
    public final static int INSERT_DOCUMENT = 152;
    public final static int INSERT_NEWDOC = 153;
    public final static int INSERT_NEWDOC_SS = 154;
    public final static int INSERT_NEWDOC_WP = 155;
    public final static int INSERT_NEWDOC_PG = 156;
    /**
     * INSERT_PIC is 157, and its children are 158 to 162. Three of them, CLIP 158, FILE 159 and
     * TEXTDRAW 162, are reused by the DRAWING_CLIPART, DRAWING_PICTURE and DRAWING_TEXTDRAW
     * aliases, so a drawing-toolbar click carries the same number as the insert-menu item.
     */
    public final static int INSERT_PIC = 157;
    public final static int INSERT_PIC_CLIP = 158;
    public final static int INSERT_PIC_FILE = 159;
    public final static int INSERT_PIC_SHAPE = 160;
    public final static int INSERT_PIC_CHART = 161;
    public final static int INSERT_PIC_TEXTDRAW = 162;
    public final static int INSERT_AUDIO = 163;
    public final static int INSERT_AUDIO_VIDEO = 164;
    public final static int INSERT_AUDIO_GALLERY = 165;
    public final static int INSERT_AUDIO_AUDIO = 166;
    public final static int INSERT_AUDIO_CD = 167;
    public final static int INSERT_AUDIO_RECORD = 168;
    public final static int INSERT_OBJECT = 169;
    public final static int INSERT_HYPERLINK = 170;
    
    /**
     * The format values are 171 to 174 and then 182 to 215, because EDIT_SHEET occupies 175 to
     * 181. The row and column groups each have a parent followed by six children: FORMAT_ROW 188
     * to 194 and FORMAT_COL 195 to 201.
     */
    public final static int FORMAT = 171;
    public final static int FORMAT_CELLS = 172;
    public final static int FORMAT_FONT = 173;
    public final static int FORMAT_PARAGRAPH = 174;
    public final static int FORMAT_BULLETS = 182;
    public final static int FORMAT_BORDERS = 183;
    public final static int FORMAT_BACKGND = 184;
    public final static int FORMAT_ASIANLAYOUT = 185;
    public final static int FORMAT_ASIANLAYOUT_ENCLOSE = 186;
    public final static int FORMAT_ASIANLAYOUT_COMBINE = 187;
    public final static int FORMAT_ROW = 188;
    public final static int FORMAT_ROW_HEIGHT = 189;
    public final static int FORMAT_ROW_AUTOFIT = 190;
    public final static int FORMAT_ROW_HIDE = 191;
    public final static int FORMAT_ROW_UNHIDE = 192;
    public final static int FORMAT_ROW_STDHEIGHT = 193;
    public final static int FORMAT_ROW_APPLY = 194;
    public final static int FORMAT_COL = 195;
    public final static int FORMAT_COL_WIDTH = 196;
    public final static int FORMAT_COL_AUTOFIT = 197;
    public final static int FORMAT_COL_HIDE = 198;
    public final static int FORMAT_COL_UNHIDE = 199;
    public final static int FORMAT_COL_STDWIDTH = 200;
    public final static int FORMAT_COL_APPLY = 201;
    public final static int FORMAT_SLIDELAYOUT = 202;
    public final static int FORMAT_CONDIFORMAT = 203;
    /**
     * FORMAT_AUTOFORMAT is 205, and FORMAT_SS_STYLE, declared after it, is 204. So
     * FORMAT_CONDIFORMAT 203, FORMAT_SS_STYLE 204 and FORMAT_AUTOFORMAT 205 run consecutively by
     * value but not by position.
     */
    public final static int FORMAT_AUTOFORMAT = 205;
    
    public final static int FORMAT_SS_STYLE = 204;
    
    public final static int FORMAT_OBJECT = 206;
    public final static int FORMAT_STYLE = 207;
    /**
     * The value 214 is out of step with its neighbours: FORMAT_STYLE 207 comes before it and
     * FORMAT_STYLEMANAGER 208 after, while 209 to 213 go to the entries below.
     */
    public final static int FORMAT_TEXTDIR = 214;
    public final static int FORMAT_STYLEMANAGER = 208;
    public final static int FORMAT_EQUATION_STYLE = 209;//AnyMode.STYLE Mode
    public final static int FORMAT_DOCUMENTGRID = 210;
    public final static int FORMAT_COLUMNS = 211;
    public final static int FORMAT_TABS = 212;
    public final static int FORMAT_FIRSTWORD = 213;
    
    
    /**
     * The character-tool parent and its first six children are 224 to 230. That places them
     * between TOOLS_AUTOSUM 223 and TOOLS_WORDCOUNT 231, even though they use the TOOL_ prefix and
     * are declared among the format entries.
     */
    public final static int TOOL_CHARTOOL = 224;
    public final static int TOOL_CHARTOOL_DELSPACE = 225;
    public final static int TOOL_CHARTOOL_ADDSPACE = 226;
    public final static int TOOL_CHARTOOL_DELHEADSPACE = 227;
    public final static int TOOL_CHARTOOL_ADDHEADSPACE = 228;
    public final static int TOOL_CHARTOOL_REARRANGE = 229;
    public final static int TOOL_CHARTOOL_DELEMPTYPARA = 230;
    /**
     * These three character-tool children take 1106, 1107 and 1108, far above their parent at 224.
     * No constant here takes 1105, so they start one past STANDARD_AUTOSUM_COUNTA 1104.
     */
    public final static int TOOL_CHARTOOL_QUOTATIONMARKRAN = 1106;//改变引号方向
    public final static int TOOL_CHARTOOL_DELESOFTENTER = 1107;//删除段落内手动换行符
    public final static int TOOL_CHARTOOL_ENTERTRAN = 1108;//用英文回车换取中文回车
    
    /**
     * The value 215 closes the format span directly below TOOLS at 216, although it is declared
     * after the character tools.
     */
    public final static int FORMAT_CHANGECASE = 215;
    
    /**
     * The tools block starts at 216. Its entries interleave with TOOL_CHARTOOL (224 to 230),
     * TOOL_PACKAGECARD (232) and TOOL_LAYOUTMSG (249 to 253). Those are declared separately but
     * fill the same numeric run up to TOOLS_OPTIONS 259.
     */
    public final static int TOOLS = 216;
    public final static int TOOLS_SPELL = 217;
    public final static int TOOLS_LANGU = 218;
    public final static int TOOLS_LANGU_THESAURUS = 219;
    public final static int TOOLS_LANGU_HYPHENATION = 220;
    public final static int TOOLS_LANGU_SIMPLE = 221;
    public final static int TOOLS_LANGU_TRADITIONAL = 222;
    public final static int TOOLS_AUTOSUM = 223;
    
    /**
     * DATA_SCHEME is declared among the tools, but 310 puts it inside the data span, between
     * DATA_TABLE 309 and DATA_ALLOCATION 311.
     */
    public final static int DATA_SCHEME = 310;
    
    /**
     * The audit parent is 313, and its six children are 314 to 319. They follow DATA_CONSOLIDATE
     * 312 and come just before DATA_GROUP 320, so the whole data menu reads 297 to 331 by value.
     */
    public final static int DATA_AUDIT = 313;
    public final static int DATA_AUDIT_PRECEDENTS = 314;
    public final static int DATA_AUDIT_DEPENDENTS = 315;
    public final static int DATA_AUDIT_ERROR = 316;
    public final static int DATA_AUDIT_CIRCULARREF = 317;
    public final static int DATA_AUDIT_REMOVE = 318;
    public final static int DATA_AUDIT_TOOLBAR = 319;
    
    
    /**
     * TOOLS_WORDCOUNT 231 and TOOLS_CORRECT 233 skip 232, which TOOL_PACKAGECARD takes a few lines
     * below.
     */
    public final static int TOOLS_WORDCOUNT = 231;
    public final static int TOOLS_CORRECT = 233;
    /**
     * The layout-message parent is 249, and its four children are 250 to 253. They fall between
     * TOOLS_LETTER_TEMPLATE 248 and TOOLS_TRANSFORM 254.
     */
    public final static int TOOL_LAYOUTMSG = 249;
    public final static int TOOL_LAYOUTMSG_SAVE = 250;

    public final static int TOOL_LAYOUTMSG_DELETE = 251;

    public final static int TOOL_LAYOUTMSG_VIEW = 252;

    public final static int TOOL_LAYOUTMSG_PRINT = 253;

    public final static int TOOL_PACKAGECARD = 232;
    /**
     * TOOL_PROTECTDOC 234 and TOOLS_PROTECT 235 are different values. A handler that treats one
     * name as the other will not match.
     */
    public final static int TOOL_PROTECTDOC = 234;
    public final static int TOOLS_PROTECT = 235;
    public final static int TOOLS_PROTECT_PROTECT = 236;
    public final static int TOOLS_PROTECT_UNPROTECT = 237;
    public final static int TOOLS_TRACK = 238;
    public final static int TOOLS_TRACK_HIGHLIGHT = 239;
    public final static int TOOLS_TRACK_ACCEPTREJECT = 240;
    public final static int TOOLS_ONLINE = 241;
    public final static int TOOLS_ONLINE_ONLINE = 242;
    public final static int TOOLS_ONLINE_ROOM = 243;
    public final static int TOOLS_LETTER = 244;
    public final static int TOOLS_LETTER_MERGE = 245;
    public final static int TOOLS_LETTER_BAR = 246;
    public final static int TOOLS_LETTER_LABEL = 247;
    public final static int TOOLS_LETTER_TEMPLATE = 248;
    public final static int TOOLS_TRANSFORM = 254;
    public final static int TOOLS_MACRO = 255;
    public final static int TOOLS_MACRO_MACRO = 256;
    public final static int TOOLS_MACRO_RECORD = 257;
    public final static int TOOLS_MACRO_EDITOR = 258;
    public final static int TOOLS_OPTIONS = 259;
    
    /**
     * The table block spans 260 to 296. No constant here takes 293, so TABLE_TRANSTFORM_TO_TEXT
     * 292 is followed by TABLE_FORMULA 294.
     */
    public final static int TABLE = 260;
    public final static int TABLE_INS = 261;
    public final static int TABLE_INS_TABLE = 262;
    public final static int TABLE_INS_COLTOL = 263;
    public final static int TABLE_INS_COLTOR = 264;
    public final static int TABLE_INS_ROWSA = 265;
    public final static int TABLE_INS_ROWSB = 266;
    public final static int TABLE_INS_CELLRIGHT = 267;
    public final static int TABLE_DEL = 268;
    public final static int TABLE_DEL_TABLE = 269;
    public final static int TABLE_DEL_COLUMNS = 270;
    public final static int TABLE_DEL_ROWS = 271;
    public final static int TABLE_DEL_CELLLEFT = 272;
    public final static int TABLE_SEL = 273;
    public final static int TABLE_SEL_TABLE = 274;
    public final static int TABLE_SEL_COLUMN = 275;
    public final static int TABLE_SEL_ROW = 276;
    public final static int TABLE_SEL_CELL = 277;
    public final static int TABLE_MERGE = 278;
    public final static int TABLE_SPLITCELLS = 279;
    public final static int TABLE_SPLITTABLE = 280;
    public final static int TABLE_AUTOFORMAT = 281;
    public final static int TABLE_FIT = 282;
    public final static int TABLE_FIT_FIT = 283;
    public final static int TABLE_FIT_WINDOW = 284;
    public final static int TABLE_FIT_FIX = 285;
    public final static int TABLE_FIT_ROWS = 286;
    public final static int TABLE_FIT_COLUMNS = 287;
    public final static int TABLE_REPEAT = 288;
    public final static int TABLE_TABLEHEAD = 289;
    public final static int TABLE_TRANSFORM = 290;
    public final static int TABLE_TRANSTFORM_TO_TABLE = 291;
    public final static int TABLE_TRANSTFORM_TO_TEXT = 292;
    public final static int TABLE_FORMULA = 294;
    public final static int TABLE_HIDEGRID = 295;
    public final static int TABLE_PROPERTY = 296;
    
    /**
     * DATA is 297. Its children include DATA_FILTER 299 with three sub-entries at 300 to 302, and
     * DATA_GROUP 320 with seven at 321 to 327.
     */
    public final static int DATA = 297;
    public final static int DATA_SORT = 298;
    public final static int DATA_FILTER = 299;
    
    public final static int DATA_FILTER_AUTO = 300;
    public final static int DATA_FILTER_SHOW = 301;
    public final static int DATA_FILTER_ADVANCED = 302;
    
    public final static int DATA_FORM = 303;
    public final static int DATA_SUBTOTAL = 304;
    public final static int DATA_VALID = 305;
    public final static int DATA_TEXTTOCOL = 306;
    public final static int DATA_COLTOTEXT = 307;
    public final static int DATA_SEEK = 308;
    public final static int DATA_TABLE = 309;
    public final static int DATA_ALLOCATION = 311;
    public final static int DATA_CONSOLIDATE = 312;
    
    public final static int DATA_GROUP = 320;
    public final static int DATA_GROUP_HIDE = 321;
    public final static int DATA_GROUP_SHOW = 322;
    public final static int DATA_GROUP_GROUP = 323;
    public final static int DATA_GROUP_UNGROUP = 324;
    public final static int DATA_GROUP_AUTO = 325;
    public final static int DATA_GROUP_CLEAR = 326;
    public final static int DATA_GROUP_SETTINGS = 327;
    
    public final static int DATA_IMPORT = 328;
    public final static int DATA_IMPORT_NEW = 329;
    public final static int DATA_IMPORT_EDIT = 330;
    /**
     * This entry is declared among the data-import lines, but its value 902 sits apart from the
     * data span 297 to 331. It falls between SCHOOL_RING_SHORT 858 and RIGHTKEY_COMMENT 912.
     */
    public final static int PERSPECTIVE_TABLEDIAGRAM = 902;//插入数据透视表【仅透视表模式有】四块的总菜单图表
    public final static int DATA_IMPORT_DATA = 331;
    
    /**
     * The slide block is 332 to 350. SLIDE_MASTER 343 and SLIDE_DISPLAYMODE 347 each take the
     * three values right after them for their children.
     */
    public final static int SLIDE = 332;
    public final static int SLIDE_VIEW = 333;
    public final static int SLIDE_TIMER = 334;
    public final static int SLIDE_RECORD = 335;
    public final static int SLIDE_SETUP = 336;
    public final static int SLIDE_ACTSET = 337;
    public final static int SLIDE_SCHEME = 338;
    public final static int SLIDE_CUSTOM = 339;
    public final static int SLIDE_TRANS = 340;
    public final static int SLIDE_HIDE = 341;
    public final static int SLIDE_CUSTOMPG = 342;
    
    public final static int SLIDE_MASTER = 343;
    public final static int SLIDE_MASTER_SLIDE = 344;
    public final static int SLIDE_MASTER_HANDOUT = 345;
    public final static int SLIDE_MASTER_NOTES = 346;
    
    public final static int SLIDE_DISPLAYMODE = 347;
    public final static int SLIDE_DISPLAYMODE_COLOR = 348;
    public final static int SLIDE_DISPLAYMODE_GRAY = 349;
    public final static int SLIDE_DISPLAYMODE_BLACKWHITE = 350;
    
    /**
     * The window entries are 351 to 357, directly after SLIDE_DISPLAYMODE_BLACKWHITE 350.
     */
    public final static int WINDOW = 351;
    public final static int WINDOW_NEWWINDOW = 352;
    public final static int WINDOW_ARRANGE = 353;
    public final static int WINDOW_HIDE = 354;
    public final static int WINDOW_UNHIDE = 355;
    public final static int WINDOW_SPLIT = 356;
    public final static int WINDOW_FREEZEPANES = 357;
    
    /**
     * The help block is 358 to 372. No constant here takes 363 or 364, so HELP_FUNCTION 362 is
     * followed by HELP_PRODUCT 365.
     */
    public final static int HELP = 358;
    public final static int HELP_ONSCREEN = 359;
    public final static int HELP_CONTENTS = 360;
    public final static int HELP_ABOUTHELP = 361;
    public final static int HELP_FUNCTION = 362;
    public final static int HELP_PRODUCT = 365;
    public final static int HELP_USERRIGHTS = 366;
    public final static int HELP_UPDATE = 367;
    public final static int HELP_FEEDBACK = 368;
    public final static int HELP_PRIVACY = 369;
    public final static int HELP_ADVANCE = 370;
    public final static int HELP_ONLINE = 371;
    public final static int HELP_EVERMORE = 372;
  
    /**
     * The standard toolbar uses 373 to 399. Its autosum choices are the exception and sit far away
     * at 1098 to 1104.
     */
    public final static int STANDARD_NEW = 373;
    public final static int STANDARD_NEW_SS = 374;
    public final static int STANDARD_NEW_WP = 375;
    public final static int STANDARD_NEW_PG = 376;
    public final static int STANDARD_PRINT = 377;
    public final static int STANDARD_CEBPRINT = 378;
    public final static int STANDARD_LANGU_TRANS = 379;
    public final static int STANDARD_PASTE = 380;
    public final static int STANDARD_PASTE_GOAL = 381;
    public final static int STANDARD_PASTE_FOUNTAIN = 382;
    public final static int STANDARD_PASTE_TEXT = 383;
    public final static int STANDARD_FORMATPAINTER = 384;
    public final static int STANDARD_UNDO = 385;
    public final static int STANDARD_REDO = 386;
    public final static int STANDARD_INSERTHYPERLINK = 387;
    public final static int STANDARD_TABLEBORDER = 388;
    public final static int STANDARD_INSERTTABLE = 389;
    public final static int STANDARD_SSTABLE = 390;
    public final static int STANDARD_COLUMNBREAK = 391;
    public final static int STANDARD_TEXTDIR = 392;
    public final static int STANDARD_AUTOSUM = 393;
    /**
     * STANDARD_AUTOSUM is 393, but its seven choices are 1098 to 1104. They are declared in the
     * order SUM, AVERAGE, COUNT, MAX, MIN, MOREFUNCTION, COUNTA, which is also their value order.
     */
    public final static int STANDARD_AUTOSUM_SUM  = 1098;
    public final static int STANDARD_AUTOSUM_AVERAGE  = 1099;   
    public final static int STANDARD_AUTOSUM_COUNT   = 1100;
    public final static int STANDARD_AUTOSUM_MAX   = 1101;
    public final static int STANDARD_AUTOSUM_MIN    = 1102;    
    public final static int STANDARD_AUTOSUM_MOREFUNCTION    = 1103;    
    public final static int STANDARD_AUTOSUM_COUNTA   = 1104;
    
    /**
     * The sort buttons resume the standard run at 394 and 395, right after STANDARD_AUTOSUM 393.
     */
    public final static int STANDARD_SORTASCENDING = 394;
    public final static int STANDARD_SORTDESCENDING = 395;
    public final static int STANDARD_DRAWING = 396;
    public final static int STANDARD_NAVIGATIONPANE = 397;
    public final static int STANDARD_EDITINGMARK = 398;
    public final static int STANDARD_ZOOM = 399;
   
    /**
     * The formatting-toolbar values start at 401. The slot just below, 400, belongs to
     * FORMATTING_SLIDEDESIGN, which is declared much further down.
     */
    public final static int FORMATTING_STYLE = 401;
    public final static int FORMATTING_FONT = 402;
    public final static int FORMATTING_FONTSIZE = 403;
    public final static int FORMATTING_BOLD = 404;
    public final static int FORMATTING_ITALIC = 405;
    public final static int FORMATTING_UNDERLINE = 406;
    public final static int FORMATTING_LEFT = 407;
    public final static int FORMATTING_CENTER= 408;
    public final static int FORMATTING_RIGHT = 409;
    public final static int FORMATTING_JUSTIFY = 410;
    public final static int FORMATTING_DISTRIBUTED = 411;
    public final static int FORMATTING_WRAPTEXT = 412;    
    public final static int FORMATTING_VERTIC = 413;
    public final static int FORMATTING_VERTIC_TOP = 414;
    public final static int FORMATTING_VERTIC_CENTER = 415;
    public final static int FORMATTING_VERTIC_BOTTOM = 416;
    public final static int FORMATTING_VERTIC_JUSTIFY = 417;
    public final static int FORMATTING_MERGEANDCENTER = 418;
    public final static int FORMATTING_MERGEACROSS = 419;
    public final static int FORMATTING_UNMERGECELLS = 420;
    public final static int FORMATTING_GRIDLINE = 421;
    
    /**
     * FORMATTING_CURRENCY is 422. No constant here takes 423 to 431, so FORMATTING_PERCENT starts
     * at 432.
     */
    public final static int FORMATTING_CURRENCY= 422;
    public final static int FORMATTING_PERCENT= 432;
    public final static int FORMATTING_COMMA= 433;
    public final static int FORMATTING_INCREASEDECIMAL= 434;
    public final static int FORMATTING_DECREASEDECIMAL= 435;
    public final static int FORMATTING_NORMAL= 436;
    
    
    /**
     * The list and indent entries start at 444. No constant here takes 437 to 443, after
     * FORMATTING_NORMAL 436.
     */
    public final static int FORMATTING_BULLETED = 444;
    public final static int FORMATTING_NUMBERED = 445;
    public final static int FORMATTING_OUTLINENUMBERED = 446;
    public final static int FORMATTING_BNO_SETUP = 447;
    public final static int FORMATTING_MATCHONNORMAL = 448;
    public final static int FORMATTING_DECREASEINDENT = 449;
    public final static int FORMATTING_INCREASEINDENT = 450;
    public final static int FORMATTING_BORDERS = 451;
    
    /**
     * The fill-colour entries start at 464, after a run of unassigned values from 452 to 463 that
     * follows FORMATTING_BORDERS 451.
     */
    public final static int FORMATTING_FILLCOLOR = 464;
    public final static int FORMATTING_FILLCOLOR_MORE = 465;
    public final static int FORMATTING_FILLCOLOR_EFFECTS = 466;
    public final static int FORMATTING_HIGHLIGHT = 467;
    public final static int FORMATTING_FONTCOLOR = 468;
    
    public final static int FORMATTING_INCREASEFONTSIZE = 471;
    public final static int FORMATTING_DECREASEFONTSIZE = 472;
  
    /**
     * No constant here takes 473 to 475, so the chart toolbar starts at 476, after
     * FORMATTING_DECREASEFONTSIZE 472.
     */
    public final static int CHART_OBJECTS = 476;
    
    public final static int CHART_FORMATSELECTED = 477;
    public final static int CHART_TYPE = 478;
    /**
     * No constant here takes 479 to 490, so CHART_TYPE 478 is followed by CHART_SOURCEDATA 491.
     */
    public final static int CHART_SOURCEDATA = 491;
    public final static int CHART_LEGEND = 492;
    public final static int CHART_DATATABLE = 493;
    public final static int CHART_BYROW = 494;
    public final static int CHART_BYCOLUMN = 495;
    public final static int CHART_TEXTDOWNWARD = 496;
    public final static int CHART_TEXTUPWARD = 497;
 
    public final static int CLIPBOARD_PASTEALL = 498;
    public final static int CLIPBOARD_CLEAR = 499;
    
    /**
     * The control-toolbox entries take 500 to 513 without gaps, directly after CLIPBOARD_CLEAR
     * 499.
     */
    public final static int CTRLTOOLBOX_DESIGNMODE=500;
    public final static int CTRLTOOLBOX_PROPERTIES=501;
    public final static int CTRLTOOLBOX_VIEWCODE=502;
    public final static int CTRLTOOLBOX_CHECKBOX=503;
    public final static int CTRLTOOLBOX_BUTTON=504;
    public final static int CTRLTOOLBOX_OPTIONBUTTON=505;
    public final static int CTRLTOOLBOX_LISTBOX=506;
    public final static int CTRLTOOLBOX_COMBOBOX=507;
    public final static int CTRLTOOLBOX_SPINBUTTON=508;
    public final static int CTRLTOOLBOX_SCROLLBAR=509;
    public final static int CTRLTOOLBOX_TEXTBOX=510;
    public final static int CTRLTOOLBOX_TOGGLEBUTTON=511;
    public final static int CTRLTOOLBOX_LABEL=512;
    public final static int CTRLTOOLBOX_IMAGE=513;
    
    
    public final static int DRAWING_DRAW=514;
    
    /**
     * These four values are negative and do not equal the shared value used by the later fields. A
     * check such as id > 0 will exclude them. The first two are consecutive, while the last two
     * differ by 8.
     */
    public final static int AUTOSHAPE_LINES_0=-20480;
    public final static int AUTOSHAPE_LINES_1=-20479;
    public final static int AUTOSHAPE_RECTANGLE=-20224;
    public final static int AUTOSHAPE_OVAL=-20216;
    
    
    /**
     * DRAWING_DRAW is 514, and the group entries are 515 to 517. No constant here takes 518, so
     * DRAWING_DRAW_ORDER starts at 519.
     */
    public final static int DRAWING_DRAW_GROUP=515;
    public final static int DRAWING_DRAW_UNGROUP=516;
    public final static int DRAWING_DRAW_REGROUP=517;
   
    public final static int DRAWING_DRAW_ORDER=519;
    public final static int DRAWING_DRAW_ORDER_FRONT=520;
    public final static int DRAWING_DRAW_ORDER_BACK=521;
    public final static int DRAWING_DRAW_ORDER_FORWARD=522;
    public final static int DRAWING_DRAW_ORDER_BACKWARD=523;
    public final static int DRAWING_DRAW_ORDER_FRONTOFTEXT=524;
    public final static int DRAWING_DRAW_ORDER_BEHINDTEXT=525;

    public final static int DRAWING_DRAW_NUDGE=526;
    public final static int DRAWING_DRAW_NUDGE_UP=527;
    public final static int DRAWING_DRAW_NUDGE_DOWN=528;
    public final static int DRAWING_DRAW_NUDGE_LEFT=529;
    public final static int DRAWING_DRAW_NUDGE_RIGHT=530;
   
    public final static int DRAWING_DRAW_ALIGN=531;
    public final static int DRAWING_DRAW_ALIGN_LEFT=532;
    public final static int DRAWING_DRAW_ALIGN_CENTER=533;
    public final static int DRAWING_DRAW_ALIGN_RIGHT=534;
    public final static int DRAWING_DRAW_ALIGN_TOP=535;
    public final static int DRAWING_DRAW_ALIGN_MIDDLE=536;
    public final static int DRAWING_DRAW_ALIGN_BOTTOM=537;
    
    /**
     * The rotate parent is 538, and its five children are 539 to 543. The next value, 544, is
     * DRAWING_DRAW_EDITLINE, declared further down after the autoshapes.
     */
    public final static int DRAWING_DRAW_ROTATE=538;
    public final static int DRAWING_DRAW_ROTATE_FREE=539;
    public final static int DRAWING_DRAW_ROTATE_LEFT=540;
    public final static int DRAWING_DRAW_ROTATE_RIGHT=541;
    public final static int DRAWING_DRAW_ROTATE_FLIPHOR=542;
    public final static int DRAWING_DRAW_ROTATE_FLIPVER=543;
    
    
    /**
     * The change-shape parent is 545, and its six children are 546 to 551. No constant here takes
     * 552, so DRAWING_SELECTOBJECTS is 553.
     */
    public final static int DRAWING_DRAW_CHANGE=545;
    public final static int DRAWING_DRAW_CHANGE_BASICSHAPES=546;
    public final static int DRAWING_DRAW_CHANGE_BLOCKARROWS=547;
    public final static int DRAWING_DRAW_CHANGE_FLOWCHART=548;
    public final static int DRAWING_DRAW_CHANGE_STARSANDBANNERS=549;
    public final static int DRAWING_DRAW_CHANGE_CALLOUTS=550;
    public final static int DRAWING_DRAW_CHANGE_ACTIONBUTTONS=551;
        
    public final static int DRAWING_SELECTOBJECTS=553;
  
    /**
     * The autoshape parent is 554, and its eight children are 555 to 562. No constant here takes
     * 563 or 564, so DRAWING_LINECOLOR starts at 565.
     */
    public final static int DRAWING_AUTOSHAPES=554;
    public final static int DRAWING_AUTOSHAPES_LINES=555;
    public final static int DRAWING_AUTOSHAPES_CONNECTORS=556;
    public final static int DRAWING_AUTOSHAPES_BASICSHAPES=557;
    public final static int DRAWING_AUTOSHAPES_BLOCKARROWS=558;
    public final static int DRAWING_AUTOSHAPES_FLOWCHART=559;
    public final static int DRAWING_AUTOSHAPES_STARSANDBANNERS=560;
    public final static int DRAWING_AUTOSHAPES_CALLOUTS=561;
    public final static int DRAWING_AUTOSHAPES_ACTIONBUTTONS=562;
    
    /**
     * The value 544 fills the gap between DRAWING_DRAW_ROTATE_FLIPVER 543 and DRAWING_DRAW_CHANGE
     * 545, even though it is declared after the autoshape entries.
     */
    public final static int DRAWING_DRAW_EDITLINE=544;
    public final static int DRAWING_LINECOLOR=565;
    public final static int DRAWING_LINECOLOR_MORE=566;
    public final static int DRAWING_LINECOLOR_EFFECTS=567;
    public final static int DRAWING_LINESTYLE=568;
    public final static int DRAWING_DASHSTYLE=569;
    public final static int DRAWING_ARROWSTYLE=570;
    public final static int DRAWING_SHADOW=571;
    public final static int DRAWING_THREED=572;
        
    public final static int EXTERNALDATA_EDITQUERY=573;
    public final static int EXTERNALDATA_PROPERTIES=574;
    public final static int EXTERNALDATA_REFRESH=575;
    public final static int EXTERNALDATA_CANCEL=576;
    public final static int EXTERNALDATA_REFRESHALL=577;
        
    /**
     * The picture toolbar spans 578 to 598. No constant here takes 588, 595 or 596, so
     * PICTURE_TEXT is 589 and PICTURE_TRANSPARENT is 597.
     */
    public final static int PICTURE_INSERT=578;
    public final static int PICTURE_CONTROL=579;
    public final static int PICTURE_CONTROL_AUTO=580;
    public final static int PICTURE_CONTROL_GRAY=581;
    public final static int PICTURE_CONTROL_BLACKWHITE=582;
    public final static int PICTURE_CONTROL_WATERMARK=583;
    public final static int PICTURE_MORECONTRAST=584;
    public final static int PICTURE_LESSCONTRAST=585;
    public final static int PICTURE_MOREBRIGHTNESS=586;
    public final static int PICTURE_LESSBRIGHTNESS=587;
    public final static int PICTURE_TEXT=589;
    public final static int PICTURE_TEXT_INLINE=590;
    public final static int PICTURE_TEXT_SQUARE=591;
    public final static int PICTURE_TEXT_TOPANDBOTTOM=592;
    public final static int PICTURE_TEXT_BEHINDTEXT=593;
    public final static int PICTURE_TEXT_FRONTOFTEXT=594;
        
    public final static int PICTURE_TRANSPARENT=597;
    public final static int PICTURE_RESET=598;

    /**
     * The reviewing values are spread out: 599 here, 630 for track changes, and 618 to 624 for
     * accept and reject. None of 600 to 617 is assigned here.
     */
    public final static int REVIEWING_DISPLAYFORREVIEW=599;
    public final static int REVIEWING_TRACKCHANGES=630;

    /**
     * Compare these with REVIEWING_ACCEPT_CHANGE 618 and REVIEWING_REJECT_CHANGE 622 further down.
     * Names that differ only by an underscore carry different numbers, so each must be matched
     * exactly.
     */
    public final static int  REVIEWING_ACCEPTCHANGE=619;
    public final static int  REVIEWING_REJECTCHANGE=623;


    public final static int MACROEDITOR_RUN=631;
    public final static int MACROEDITOR_RECORD=632 ;
    public final static int MACROEDITOR_CTRLTOOLBOX=633; 
   
    /**
     * The text-draw toolbar runs 634 to 649 with no gaps. TEXTDRAW_ALIGNMENT 639 and
     * TEXTDRAW_SPACING 644 each take the following values for their choices.
     */
    public final static int TEXTDRAW_EDITTEXT=634;
    public final static int TEXTDRAW_GALLERY=635;
    public final static int TEXTDRAW_SHAPE=636;
    public final static int TEXTDRAW_LETTERHEIGHTS=637;
    public final static int TEXTDRAW_VERTICALTEXT=638;
    public final static int TEXTDRAW_ALIGNMENT=639;
    public final static int TEXTDRAW_ALIGNMENT_LEFT=640;
    public final static int TEXTDRAW_ALIGNMENT_CENTER=641;
    public final static int TEXTDRAW_ALIGNMENT_RIGHT=642;
    public final static int TEXTDRAW_ALIGNMENT_JUSTIFY=643;
    public final static int TEXTDRAW_SPACING=644;
    public final static int TEXTDRAW_SPACING_VERYTIGHT=645;
    public final static int TEXTDRAW_SPACING_TIGHT=646;
    public final static int TEXTDRAW_SPACING_NORMAL=647;
    public final static int TEXTDRAW_SPACING_LOOSE=648;
    public final static int TEXTDRAW_SPACING_VERYLOOSE=649;
    
    public final static int AUDITING_REMOVEPRECEDENT=650;
    public final static int AUDITING_REMOVEDEPENDENT=651;
    public final static int AUDITING_CIRCLEINVALID=652;
    public final static int AUDITING_CLEARCIRCLE=653;
    
    public final static int STOPRECORDING_STOP=654;
    
    
    
    /**
     * The shadow entries are 655 to 660, and the 3-D entries continue at 661. Together they form
     * one run from 655 to 672.
     */
    public final static int SHADOWSETTING_ONOFF=655;
    public final static int SHADOWSETTING_UP=656;
    public final static int SHADOWSETTING_DOWN=657;
    public final static int SHADOWSETTING_LEFT=658;
    public final static int SHADOWSETTING_RIGHT=659;
    public final static int SHADOWSETTING_COLOR=660;
   
    public final static int THREEDSETTING_ONOFF=661;
    public final static int THREEDSETTING_DOWN=662;
    public final static int THREEDSETTING_UP=663;
    public final static int THREEDSETTING_LEFT=664;
    public final static int THREEDSETTING_RIGHT=665;
    public final static int THREEDSETTING_DEPTH=666;
    /**
     * The number in each depth name is not its value. For example, THREEDSETTING_DEPTH_36 is 668
     * and THREEDSETTING_DEPTH_288 is 671. Code that needs the depth must map the ID to it rather
     * than read it from the constant.
     */
    public final static int THREEDSETTING_DEPTH_0=667;
    public final static int THREEDSETTING_DEPTH_36=668;
    public final static int THREEDSETTING_DEPTH_72=669;
    public final static int THREEDSETTING_DEPTH_144=670;
    public final static int THREEDSETTING_DEPTH_288=671;
    public final static int THREEDSETTING_DEPTH_INFINITE=672;
    /**
     * No constant here takes 673, so the direction entry is 674. Lighting is 677 and colour is
     * 686, with the values between them unassigned here.
     */
    public final static int THREEDSETTING_DIRECTION=674;
   
    
    public final static int THREEDSETTING_LIGHTING=677;
    public final static int THREEDSETTING_COLOR=686;
    
 
    public final static int FULLSCREEN_TOGGLE=687;
    
    public final static int EXTENDEDFORMAT_SINGLESPACE=688;
    public final static int EXTENDEDFORMAT_ONEHALFSPACE=689;
    public final static int EXTENDEDFORMAT_DOUBLESPACE=690;
    
    /**
     * The outlining values start at 692, skip 693, and take 694 to 701. OUTLINING_COLLAPSE 699 is
     * declared before OUTLINING_EXPAND 698, and OUTLINING_SHOWFORMATTING stands alone at 704.
     */
    public final static int OUTLINING_PROMOTE=692;
    public final static int OUTLINING_DEMOTE=694;
    public final static int OUTLINING_DEMOTETOBODY=695;
    public final static int OUTLINING_MOVEUP=696;
    public final static int OUTLINING_MOVEDOWN=697;
    public final static int OUTLINING_COLLAPSE=699;
    public final static int OUTLINING_EXPAND=698;
    public final static int OUTLINING_COLLAPSEALL=700;
    public final static int OUTLINING_EXPANDALL=701;
    
    public final static int OUTLINING_SHOWFORMATTING=704;
    
    
    /**
     * The collaboration entries are 707 to 712, directly before the mail-merge entries, which
     * start at 713.
     */
    public final static int ONLINECOLLABORATION_LIST=707;
    public final static int ONLINECOLLABORATION_CALL=708;
    public final static int ONLINECOLLABORATION_REMOVE=709;
    public final static int ONLINECOLLABORATION_QUIT=710;
    public final static int ONLINECOLLABORATION_DISPLAYROOM=711;
    public final static int ONLINECOLLABORATION_DISPLAYCHANGES=712;
    
    /**
     * The mail-merge values run 713 to 722, then jump to 724. No constant here takes 723.
     */
    public final static int MAILMERGE_INSERT=713;
    public final static int MAILMERGE_VIEW=714;
    public final static int MAILMERGE_FIRST=715;
    public final static int MAILMERGE_PREVIOUS=716;
    public final static int MAILMERGE_NUMBER=717;
    public final static int MAILMERGE_NEXT=718;
    public final static int MAILMERGE_LAST=719;
    public final static int MAILMERGE_DATASETTING=720;
    public final static int MAILMERGE_MERGESETTING=721;
    public final static int MAILMERGE_MERGETONEW=722;
    public final static int MAILMERGE_MERGETOPRINTER=724;
   
    
    /**
     * AUTOTEXT_ALL is 727, and the symbol entries run from 728 to 767. No constant here takes 729,
     * 733 or 736, so the run has three gaps.
     */
    public final static int AUTOTEXT_ALL=727;
    public final static int SYMBOL_COMMA=728;
    public final static int SYMBOL_FULLSTOP=730;
    public final static int SYMBOL_IDEOGRAPHICCOMMA=731;
    public final static int SYMBOL_SEMICOLON=732;
    public final static int SYMBOL_COLON=734;
    public final static int SYMBOL_QUESTION=735;
    public final static int SYMBOL_EXCLAMATION=737;
    public final static int SYMBOL_HORIZONTALELLIPSIS=738;
    public final static int SYMBOL_SINGLEQUOTATION=739;
    public final static int SYMBOL_DOUBLEQUOTATION=740;
    public final static int SYMBOL_PARENTHESES=741;
    public final static int SYMBOL_DOUBLEANGLBRACKET=742;
    public final static int SYMBOL_CURLYBRACKET=743;
    public final static int SYMBOL_WHITELENTICULAR=744;
    public final static int SYMBOL_BLACKLENTICULAR=745;
    public final static int SYMBOL_NUMBERSIGN=746;
    public final static int SYMBOL_FULLWIDTHTILDE=747;
    public final static int SYMBOL_DOT=748;
    public final static int SYMBOL_REFERENCEMARK=749;
    public final static int SYMBOL_WHITECIRCLE=750;
    public final static int SYMBOL_BULLSEYE=751;
    public final static int SYMBOL_WHITESQUARE=752;
    public final static int SYMBOL_BLACKSQUARE=753;
    public final static int SYMBOL_PLUSSIGN=754;
    public final static int SYMBOL_MINUSSIGN=755;
    public final static int SYMBOL_MULTIPLICATIONSIGN=756;
    public final static int SYMBOL_DIVISIONSIGN=757;
    public final static int SYMBOL_NUMEROSIGN=758;
    public final static int SYMBOL_DOLLAR=759;
    public final static int SYMBOL_RMB=760;
    public final static int SYMBOL_SECTIONSIGN=761;
    public final static int SYMBOL_PERMILLSIGN=762;
    public final static int SYMBOL_DASH=763;
    public final static int SYMBOL_KILOGRAM=764;
    public final static int SYMBOL_MILLIMETER=765;
    public final static int SYMBOL_CENTIMETER=766;
    public final static int SYMBOL_SQUAREMETER=767;
    
    /**
     * MASTER_CLOSE 773 is close to MASTER_PROTECTION 770, which is declared among the edit
     * entries. Neither 771 nor 772 is assigned here.
     */
    public final static int MASTER_CLOSE=773;
    
    /**
     * The handout-master layouts are 775 to 780, two values above MASTER_CLOSE 773.
     */
    public final static int HANDOUTMASTER_SHOWTWO=775;
    public final static int HANDOUTMASTER_SHOWTHREE=776;
    public final static int HANDOUTMASTER_SHOWFOUR=777;
    public final static int HANDOUTMASTER_SHOWSIX=778;
    public final static int HANDOUTMASTER_SHOWNINE=779;
    public final static int HANDOUTMASTER_SHOWOUTLINE=780;
    
    /**
     * The value 400 fills the slot just below FORMATTING_STYLE 401, so the formatting run begins
     * here by value.
     */
    public final static int FORMATTING_SLIDEDESIGN=400;
    public final static int SLIDESORTER_SPEAKERNOTES=781;
    
    /**
     * The header and footer toolbar takes 782 to 790 with no gaps. The print-preview entries then
     * start at 796.
     */
    public final static int HEADERFOOTER_INSERTAUTOTEXT=782;
    public final static int HEADERFOOTER_INSERTPAGENUMBER=783;
    public final static int HEADERFOOTER_INSERTPAGES=784;
    public final static int HEADERFOOTER_FORMATNUMBER=785;
    public final static int HEADERFOOTER_INSERTDATE=786;
    public final static int HEADERFOOTER_INSERTTIME=787;
    public final static int HEADERFOOTER_PAGESETUP=788;
    public final static int HEADERFOOTER_SWITCH=789;
    public final static int HEADERFOOTER_CLOSE=790;
    
    public final static int PREVIEW_SINGLEPAGE=796;
    public final static int PREVIEW_MULTIPAGE=797;
    public final static int PREVIEW_RULER=798;
    public final static int PREVIEW_CLOSE=799;
   
    /**
     * The table-bar entries are scattered between 818 and 848. Other TABLEBAR names declared at
     * the end share the negative value instead.
     */
    public final static int TABLEBAR_DRAWING=818;
    public final static int TABLEBAR_ERASURE=819;
    public final static int TABLEBAR_LINESTYLE=820;
    public final static int TABLEBAR_LINEWEIGHT=821;
    public final static int TABLEBAR_BORDERCOLOR=822;
    public final static int TABLEBAR_BORDER=823;
    public final static int TABLEBAR_TABLE=836;
    public final static int TABLEBAR_ALIGN=838;
    public final static int TABLEBAR_SHADINGCOLOR=848;
    
    /**
     * The entries with this prefix are 849 to 858 with no gaps.
     */
    public final static int SCHOOL_BRACKET=849;
    public final static int SCHOOL_TOP_TAG=850;
    public final static int SCHOOL_BOTTOM_TAG=851;
    public final static int SCHOOL_MATRIX=852;
    public final static int SCHOOL_CHAIN=853;
    public final static int SCHOOL_SIX_ANGLE_RING=854;
    public final static int SCHOOL_ATOM=855;
    public final static int SCHOOL_LINE_SYMBOL=856;
    public final static int SCHOOL_KEY_SYMBOL=857;
    public final static int SCHOOL_RING_SHORT=858;
   
    /**
     * The context-menu entries start at 912 and run, with no value skipped, up to
     * RIGHTKEY_REJECT_TRACKCHANGE 1091.
     */
    public final static int RIGHTKEY_COMMENT=912;
    public final static int RIGHTKEY_INTOCELL=913;
    public final static int RIGHTKEY_HLINK=914;
    public final static int RIGHTKEY_HLINK_EDIT=915;
    public final static int RIGHTKEY_HLINK_OPEN=916;
    public final static int RIGHTKEY_HLINK_REMOVE=917;
    public final static int RIGHTKEY_UNDERWRITE=918;
    public final static int RIGHTKEY_VALIDATE=919;
    public final static int RIGHTKEY_CHARTTYPE=920;
    public final static int RIGHTKEY_CHARTOPTIONS=921;
    public final static int RIGHTKEY_EDITTEXT=922;
    public final static int RIGHTKEY_CURVE=923;
    public final static int RIGHTKEY_CONSTRAIGHT=924;
    public final static int RIGHTKEY_CONELBOW=925;
    public final static int RIGHTKEY_CONCURVED=926;
    public final static int RIGHTKEY_REORDERLINE=927;
    public final static int RIGHTKEY_ADDTEXT=928;
    public final static int RIGHTKEY_EDITOLE=929;
    public final static int RIGHTKEY_EDITTABLE=930;
    public final static int RIGHTKEY_EDITPLACEHOLDER=931;
    public final static int RIGHTKEY_EDITEQUATION=932;
    public final static int RIGHTKEY_MAKETEMPLATE=933;
    public final static int RIGHTKEY_WORDARTTOOLBAR=934;
    public final static int RIGHTKEY_PICTURETOOLBAR=935;
    public final static int RIGHTKEY_CONVERSION=936;
    
    public final static int RIGHTKEY_GROUP=937;
    public final static int RIGHTKEY_DRAWORDER=938;
    public final static int RIGHTKEY_ADDPOINT=939;
    public final static int RIGHTKEY_DELETEPOINT=940;
    public final static int RIGHTKEY_DELETELINE=941;
    public final static int RIGHTKEY_AUTOPOINT=942;
    public final static int RIGHTKEY_SMOOTHPOINT=943;
    public final static int RIGHTKEY_LINEPOINT=944;
    public final static int RIGHTKEY_CORNERPOINT=945;
    public final static int RIGHTKEY_STRAIGHT=946;
    public final static int RIGHTKEY_CURVESEGMENT=947;
    public final static int RIGHTKEY_REVERSION=948;
    public final static int RIGHTKEY_EXITEDITPOINT=949;
    /**
     * RIGHTKEY_INSERTSHEET 950 and RIGHTKEY_DELSHEET 951 are different values from
     * EDIT_SHEET_INSERT 176 and EDIT_SHEET_DELETE 177. A handler that serves both the menu and the
     * context menu must list both numbers.
     */
    public final static int RIGHTKEY_INSERTSHEET=950;
    public final static int RIGHTKEY_DELSHEET=951;
    public final static int RIGHTKEY_STOPSOUND=952;
    public final static int RIGHTKEY_SSPICTURERENANE=953;
    public final static int RIGHTKEY_SOUND=954;
    public final static int RIGHTKEY_SOUND_SINGLE=955;
    public final static int RIGHTKEY_SOUND_CONTINUE=956;
    public final static int RIGHTKEY_SOUND_REPEAT=957;

    public final static int RIGHTKEY_LINKRANGE=958;
    public final static int RIGHTKEY_FLOWSHEET=959;
    
    public final static int RIGHTKEY_INSERTLINKSOURCE=960;
    public final static int RIGHTKEY_FILENEW=961;
    public final static int RIGHTKEY_FILENEW_WD=962;
    public final static int RIGHTKEY_FILENEW_PG=963;
    
    public final static int RIGHTKEY_CALCULATE=964;
    public final static int RIGHTKEY_UNGROUPSHEETS=965;
    public final static int RIGHTKEY_RENAME=966;
    public final static int RIGHTKEY_SELECTSHEETS=967;
      
    public final static int RIGHTKEY_MOVEHERE=968;
    public final static int RIGHTKEY_COPYHERE=969;
    public final static int RIGHTKEY_COPYVALUE=970;
    public final static int RIGHTKEY_COPUFORMAT=971;
    public final static int RIGHTKEY_LINKHERE=972;
    public final static int RIGHTKEY_COPYDOWN=973;
    public final static int RIGHTKEY_COPYRIGHT=974;
    public final static int RIGHTKEY_MOVEDOWN=975;
    public final static int RIGHTKEY_MOVERIGHT=976;
    public final static int RIGHTKEY_CANCEL=977;
    
    /**
     * The fill entries are 978 to 988, in the order they are declared. So RIGHTKEY_FILLDAYS
     * through RIGHTKEY_FILLYEARS are 982 to 985.
     */
    public final static int RIGHTKEY_COPYCELLS=978;
    public final static int RIGHTKEY_FILLSERIES=979;
    public final static int RIGHTKEY_FILLFORMAT=980;
    public final static int RIGHTKEY_FILLVALUES=981;
    public final static int RIGHTKEY_FILLDAYS=982;
    public final static int RIGHTKEY_FILLWEEKDAYS=983;
    public final static int RIGHTKEY_FILLMONTHS=984;
    public final static int RIGHTKEY_FILLYEARS=985;
    public final static int RIGHTKEY_LINETREND=986;
    public final static int RIGHTKEY_GROWTHTREND=987;
    public final static int RIGHTKEY_SERIESR=988;
    
    /**
     * These seven values, 989 to 995, run in declaration order, from RIGHTKEY_NONE 989 to
     * RIGHTKEY_SUM 995.
     */
    public final static int RIGHTKEY_NONE=989;
    public final static int RIGHTKEY_AVERAGE=990;
    public final static int RIGHTKEY_COUNT=991;
    public final static int RIGHTKEY_COUNTNUMS=992 ;
    public final static int RIGHTKEY_MAX=993;
    public final static int RIGHTKEY_MIN=994;
    public final static int RIGHTKEY_SUM=995;
 
    public final static int RIGHTKEY_GROUPCOMPONENT=996;
    public final static int RIGHTKEY_ASSIGNMACRO=997;

    public final static int RIGHTKEY_INSERTDOCTIP=998;
    public final static int RIGHTKEY_MODIFYDOCTIP=999;
   
    public final static int RIGHTKEY_INSERTTAB=1000;
    public final static int RIGHTKEY_OBJLINK=1001;
    public final static int RIGHTKEY_TEXTLINK=1002;
    public final static int RIGHTKEY_NOSUGGEST=1003;
    public final static int RIGHTKEY_IGNOREALL=1004;
    public final static int RIGHTKEY_ADD=1005;
    
    public final static int RIGHTKEY_UPDATEFIELD=1006;
    public final static int RIGHTKEY_CHANGEFIELD=1007;
    public final static int RIGHTKEY_REFRESHALL=1008;
    
    public final static int RIGHTKEY_PLAYMOVE=1009;
    public final static int RIGHTKEY_EDITMOVE=1010;
    public final static int RIGHTKEY_PLAYSOUND=1011;
    public final static int RIGHTKEY_EDITSOUND=1012;
    public final static int RIGHTKEY_EDITSLIDE=1013;
    public final static int RIGHTKEY_NEXTSLIDE=1014;
    public final static int RIGHTKEY_PRESLIDE=1015;
    public final static int RIGHTKEY_SPEAKERNOTES=1016;
    public final static int RIGHTKEY_GOSLIDE=1017;
    public final static int RIGHTKEY_SLIDENAVIGATOR=1018;
    public final static int RIGHTKEY_GOBYTITLE=1019;
  
    
    /**
     * The pointer parent is 1020, and its five children are 1021 to 1025. The screen parent, 1026,
     * then has three children at 1027 to 1029.
     */
    public final static int RIGHTKEY_PGPOINT=1020;
    public final static int RIGHTKEY_PGPOINT_AUTO=1021;
    public final static int RIGHTKEY_PGPOINT_HIDDEN=1022;
    public final static int RIGHTKEY_PGPOINT_ARROW=1023;
    public final static int RIGHTKEY_PGPOINT_PEN=1024;
    public final static int RIGHTKEY_PGPOINT_PENCOLOR=1025;
    
    public final static int RIGHTKEY_PGSCREEN=1026;
    public final static int RIGHTKEY_PGSCREEN_ERASE=1027;
    public final static int RIGHTKEY_PGSCREEN_BLACK=1028;
    public final static int RIGHTKEY_PGSCREEN_WHITE=1029;
    
    public final static int RIGHTKEY_PGHELP=1030;
    public final static int RIGHTKEY_ENDPGSHOW=1031;
    
    public final static int RIGHTKEY_ADDTRENDLINE=1032;
    
    /**
     * The chart-element entries run from 1033 to 1046, and RIGHTKEY_CHARTCLEAR follows at 1047.
     */
    public final static int RIGHTKEY_CHARTAREA=1033;
           
    public final static int RIGHTKEY_PLOTAREA=1034;
    public final static int RIGHTKEY_CHARTTITLE=1035;
    public final static int RIGHTKEY_LEGEND=1036;
    public final static int RIGHTKEY_AXIS=1037;
    public final static int RIGHTKEY_GRIDLINES=1038;
    public final static int RIGHTKEY_DATATABLE=1039;
    public final static int RIGHTKEY_AXISTITLE=1040;
    public final static int RIGHTKEY_DATALABEL=1041;
    public final static int RIGHTKEY_LEGENDITEM=1042;
    public final static int RIGHTKEY_LEGENDITEMMARK=1043;
    public final static int RIGHTKEY_DATASERIES=1044;
    public final static int RIGHTKEY_DATAPOINT=1045;
    public final static int RIGHTKEY_TRENDLINE=1046;

    public final static int RIGHTKEY_CHARTCLEAR=1047;
    
    //*******************文字处理软件************************//
    //脚注右键
 	public final static int RIGHTKEY_WP_GOTOFOOTNOTE=1048;
 	//尾注右键
 	public final static int RIGHTKEY_WP_GOTOENDNOT=1049;
 	//编辑链接域  （仅在插入域上右键出现）
 	public final static int RIGHTKEY_WP_EDITRANGE=1050;
 	//更新索引
 	public final static int RIGHTKEY_WP_UPDATEINDEX=1051;
 	//更新页码
 	public final static int RIGHTKEY_WP_UPDATEPAGENUMBER=1052;
 	//更新域
 	public final static int RIGHTKEY_WP_UPDATEALL=1053;
 	//取消域链接（仅在插入域上右键出现）
 	public final static int RIGHTKEY_WP_DELLINKRANGE=1054;
 	//设置对象 锁定(仅在链接对象上右键出现)
 	public final static int RIGHTKEY_WP_OBJDELLINK=1055;
 	//链接对象管理器(只在插入对象、域上右键出现)
 	public final static int RIGHTKEY_WP_LINKMANAGER=1056;
 	//重建索引
 	public final static int RIGHTKEY_WP_REWORKINDEX=1057;
 	
   //处理对象属性中显示画布右键
    public final static int RIGHTKEY_SHOWCANVAS =1058;
 
    /**
     * This entry continues the numbering at 1059, straight after RIGHTKEY_SHOWCANVAS 1058.
     */
    public final static int RIGHTKEY_AUTOFIT=1059;
    public final static int RIGHTKEY_CELLMODE=1060;
    //三个类型的项菜单
    public final static int RIGHTKEY_SHOWFUNCTIONIMAGE=1061;
    /**
     * The values 1061 to 1063 are consecutive. RIGHTKEY_DELETFUNCTION then follows at 1064.
     */
    public final static int RIGHTKEY_TRANSDIRECTION=1062;
    public final static int RIGHTKEY_FORMATSINGLEFUNC=1063;
   
    //类型1项菜单在删除图表下去的,
    public final static int RIGHTKEY_DELETFUNCTION=1064;
    //段落序号
    public final static int RIGHTKEY_NUMBERRESTART=1065;
    /**
     * The restart and continue entries are a pair at 1065 and 1066.
     */
    public final static int RIGHTKEY_NUMBERCONTINUED=1066;
    
    //大纲视图级左右键:9个级
    public final static int RIGHTKEY_SHOWTITLE_LEVEL1=1067;
    /**
     * Each outline level follows level n = 1066 + n. For example, level 5 is 1066 + 5 = 1071, and
     * level 9 is 1075.
     */
    public final static int RIGHTKEY_SHOWTITLE_LEVEL2=1068;
    public final static int RIGHTKEY_SHOWTITLE_LEVEL3=1069;
    public final static int RIGHTKEY_SHOWTITLE_LEVEL4=1070;
    public final static int RIGHTKEY_SHOWTITLE_LEVEL5=1071;
    public final static int RIGHTKEY_SHOWTITLE_LEVEL6=1072;
    public final static int RIGHTKEY_SHOWTITLE_LEVEL7=1073;
    public final static int RIGHTKEY_SHOWTITLE_LEVEL8=1074;
    public final static int RIGHTKEY_SHOWTITLE_LEVEL9=1075;
    /**
     * The value 1076 comes right after level 9 (1075), so code that loops from LEVEL1 to ALL
     * covers ten entries.
     */
    public final static int RIGHTKEY_SHOWTITLE_ALL=1076;
    
    //展开和扩展
     public final static int RIGHTKEY_EXPAND=1077;
     /**
      * RIGHTKEY_EXPAND 1077 and RIGHTKEY_COLLAPSE 1078 are separate from OUTLINING_EXPAND 698 and
      * OUTLINING_COLLAPSE 699.
      */
     public final static int RIGHTKEY_COLLAPSE=1078;
     
     //移动或复制后的右键跳转菜单
     public final static int RIGHTKEY_DRAG_MOVE=1079;
     /**
      * The three drag choices are 1079 to 1081, in the order move, copy, cancel.
      */
     public final static int RIGHTKEY_DRAG_COPY=1080;
     public final static int RIGHTKEY_DRAG_CANCEL=1081;
     
     //工具——》条形码
     //条形码对象右键
     public final static int RIGHTKEY_BARCODE=1082;
     /**
      * The two barcode entries are 1082 and 1083, directly before the pivot entries at 1084.
      */
     public final static int RIGHTKEY_BARCODESAVEASPICTURE=1083;
     
     //数据透视表 右键---显示数据透视表工具栏
     public final static int RIGHTKEY_PERSPECTIVE_SHOWTOOLBAR=1084;
     //数据透视表   右键弹出
     public final static int RIGHTKEY_SHOWPARTICULARLY=1085;
     /**
      * The values 1085 to 1088 are consecutive, and RIGHTKEY_LINKCHART follows at 1089.
      */
     public final static int RIGHTKEY_SHAREPRICE=1086;
     public final static int RIGHTKEY_SHAREDELL=1087;
     public final static int RIGHTKEY_REFRESHRESULT=1088;
     
     //链接图表
     public final static int RIGHTKEY_LINKCHART=1089;
     
     //将数据复制到分类汇总对话框
     public final static int RIGHTKEY_PASTE_FOR_FT=1090;
     
     //在修订里面的‘拒绝'
     public final static int RIGHTKEY_REJECT_TRACKCHANGE=1091;

	//******************************************************************************************************
	// ****其他版本也在用MenuID,但其值和AIO上有些不一样（有些值冲突）
	//要为其他版本定义的MenuID,AIO上没有的
   
    public final static int FILE_SETPRINTOUT=FILE_PAGESETUP;
    /**
     * These four aliases copy the normal-view and new-slide values: VIEW_SS is 54, VIEW_WP is 56,
     * VIEW_PG is 59 and INSERT_SLIDE is 109. Each one changes along with its source constant.
     */
    public final static int VIEW_SS=VIEW_SS_NORMAL;
    public final static int VIEW_WP=VIEW_WP_NORMAL;
    public final static int VIEW_PG=VIEW_PG_NORMAL;
    public final static int INSERT_SLIDE=INSERT_SLIDE_NEW;
    
    /**
     * Every TOOL_ name in this run is defined from the matching TOOLS_ constant. The two prefixes
     * can be used interchangeably: TOOL is 216 and TOOL_AUTOSUM is 223.
     */
    public static final int TOOL = TOOLS;//AIO那个值为216
    public static final int TOOL_SPELL = TOOLS_SPELL;
    public static final int TOOL_LANGU = TOOLS_LANGU;
    public static final int TOOL_LANGU_THESAURUS = TOOLS_LANGU_THESAURUS;
    public static final int TOOL_LANGU_HYPHENATION =TOOLS_LANGU_HYPHENATION;
    public static final int TOOL_LANGU_SIMPLE =TOOLS_LANGU_SIMPLE;
    public static final int TOOL_LANGU_TRADITIONAL = TOOLS_LANGU_TRADITIONAL;
    public static final int TOOL_AUTOSUM = TOOLS_AUTOSUM;//AIO那个值为223
    
        
    public final static int TOOL_WORDCOUNT = TOOLS_WORDCOUNT;
    public final static int TOOL_CORRECT = TOOLS_CORRECT;


    public final static int TOOL_PROTECT = TOOLS_PROTECT;
    public final static int TOOL_PROTECT_PROTECT = TOOLS_PROTECT_PROTECT;
    public final static int TOOL_PROTECT_UNPROTECT = TOOLS_PROTECT_UNPROTECT;
    public final static int TOOL_TRACK = TOOLS_TRACK;
    public final static int TOOL_TRACK_HIGHLIGHT = TOOLS_TRACK_HIGHLIGHT;
    public final static int TOOL_TRACK_ACCEPTREJECT = TOOLS_TRACK_ACCEPTREJECT;
    public final static int TOOL_ONLINE = TOOLS_ONLINE;
    public final static int TOOL_ONLINE_ONLINE = TOOLS_ONLINE_ONLINE;
    public final static int TOOL_ONLINE_ROOM = TOOLS_ONLINE_ROOM;
    public final static int TOOL_LETTER = TOOLS_LETTER;
    public final static int TOOL_LETTER_MERGE = TOOLS_LETTER_MERGE;
    public final static int TOOL_LETTER_BAR = TOOLS_LETTER_BAR;
    /**
     * TOO_LETTER_LABEL and TOOL_LETTER_LABEL are both defined as TOOLS_LETTER_LABEL. All three
     * names are 247.
     */
    public final static int TOO_LETTER_LABEL = TOOLS_LETTER_LABEL;
    public final static int TOOL_LETTER_TEMPLATE = TOOLS_LETTER_TEMPLATE;
    public final static int TOOL_TRANSFORM = TOOLS_TRANSFORM;
    public final static int TOOL_MACRO = TOOLS_MACRO;
    public final static int TOOL_MACRO_MACRO = TOOLS_MACRO_MACRO;
    public final static int TOOL_MACRO_RECORD = TOOLS_MACRO_RECORD;
    /**
     * TOO_MACRO_EDITOR and TOOL_MACRO_EDITOR both equal TOOLS_MACRO_EDITOR, so all three names are
     * 258.
     */
    public final static int TOO_MACRO_EDITOR = TOOLS_MACRO_EDITOR;
    public final static int TOOL_OPTIONS = TOOLS_OPTIONS;
   
    
    public final static int TOOL_LETTER_LABEL = TOOLS_LETTER_LABEL;

    /**
     * INSERT_FIELD copies INSERT_FIELD_FIELD (118). INSERT_FIELD_DOCFIELD stays separate at 119.
     */
    public final static int INSERT_FIELD = INSERT_FIELD_FIELD;
    public final static int INSERT_SYMBOL_SYMBOL = INSERT_SYMBOL;
    /**
     * This alias is INSERT_SYMBOL (140), not INSERT_SPECIALSYMBOL (141), so it cannot be told
     * apart from INSERT_SYMBOL_SYMBOL by its value.
     */
    public final static int INSERT_SYMBOL_NATIONAL_SYMBOL = INSERT_SYMBOL;
    /**
     * The drawing-toolbar aliases reuse insert-menu values: DRAWING_TEXTBOX is 121,
     * DRAWING_VERTICALTEXTBOX is 122, DRAWING_TEXTDRAW is 162, DRAWING_CLIPART is 158 and
     * DRAWING_PICTURE is 159.
     */
    public final static int DRAWING_TEXTBOX = INSERT_TEXTBOX_HOR;
    public final static int DRAWING_VERTICALTEXTBOX = INSERT_TEXTBOX_VER;
    public final static int DRAWING_TEXTDRAW = INSERT_PIC_TEXTDRAW;
    public final static int DRAWING_CLIPART = INSERT_PIC_CLIP;
    public final static int DRAWING_PICTURE = INSERT_PIC_FILE;

    public final static int TOOL_MACRO_EDITOR = TOOLS_MACRO_EDITOR;
    
    /**
     * The value 622 sits one below REVIEWING_REJECTCHANGE 623, and REVIEWING_ACCEPT_CHANGE 618
     * sits one below REVIEWING_ACCEPTCHANGE 619.
     */
    public final static int REVIEWING_REJECT_CHANGE  = 622;
    public final static int REVIEWING_ACCEPT_CHANGE  = 618;
  
    /**
     * The accept-all and reject-all entries take 620 and 624. So 618 to 620 are the accept values
     * and 622 to 624 the reject values, with 621 unassigned here.
     */
    public final static int REVIEWING_ACCEPT_ALLCHANGE = 620;
    public final static int REVIEWING_REJECT_ALLCHANGE =624;
    
    //****************以下Menu为Word、AnyMode里有的但在AIO+3或者工作台里没有的
    public static final int INSERT_TEXT_ATLINE = -10000;
    public static final int INSERT_TEXT_ATLINE_ATTENTION = -10000;
    public static final int INSERT_TEXT_ATLINE_ATTN = -10000;
    
    public static final int INSERT_TEXT_CLOSE = -10000;
    public static final int INSERT_TEXT_CLOSE_BESTREGARD = -10000;
    public static final int INSERT_TEXT_CLOSE_WISH = -10000;
    public static final int INSERT_TEXT_CLOSE_CORD =-10000;
    public static final int INSERT_TEXT_CLOSE_LOVE = -10000;
    public static final int INSERT_TEXT_CLOSE_REGARD = -10000;
    public static final int INSERT_TEXT_CLOSE_RESPECYOURS = -10000;
    public static final int INSERT_TEXT_CLOSE_RESPEC = -10000;
    public static final int INSERT_TEXT_CLOSE_SINCYOURS = -10000;
    public static final int INSERT_TEXT_CLOSE_SINC = -10000;
    public static final int INSERT_TEXT_CLOSE_CARE =-10000;
    public static final int INSERT_TEXT_CLOSE_THANKYOU = -10000;
    public static final int INSERT_TEXT_CLOSE_THANKS = -10000;
    public static final int INSERT_TEXT_CLOSE_TRULY = -10000;
    
    /**
     * The header-and-footer text entries share -10000 with their parent INSERT_TEXT_HF. A handler
     * cannot tell the page, author or file-name variants apart by ID.
     */
    public static final int INSERT_TEXT_HF = -10000;
    public static final int INSERT_TEXT_HF_PAGE = -10000;
    public static final int INSERT_TEXT_HF_AUTHOR = -10000;
    public static final int INSERT_TEXT_HF_CONFI =-10000;
    public static final int INSERT_TEXT_HF_CREATEBY = -10000;
    public static final int INSERT_TEXT_HF_CREATEON = -10000;
    public static final int INSERT_TEXT_HF_FILENAME = -10000;
    public static final int INSERT_TEXT_HF_NAMEPATH = -10000;
    public static final int INSERT_TEXT_HF_PRINT = -10000;
    public static final int INSERT_TEXT_HF_XOFY = -10000;
    
    /**
     * The mail entries and their parent INSERT_TEXT_MAIL share the same value, so selecting any of
     * them produces one ID.
     */
    public static final int INSERT_TEXT_MAIL = -10000;
    public static final int INSERT_TEXT_MAIL_CERTI = -10000;
    public static final int INSERT_TEXT_MAIL_CONFI = -10000;
    public static final int INSERT_TEXT_MAIL_PERSON =-10000;
    public static final int INSERT_TEXT_MAIL_REGISTER = -10000;
    public static final int INSERT_TEXT_MAIL_SPECIAL = -10000;
    public static final int INSERT_TEXT_MAIL_AIR = -10000;
    public static final int INSERT_TEXT_MAIL_FACSI = -10000;
    public static final int INSERT_TEXT_MAIL_OVERNIGHT = -10000;
    
    public static final int INSERT_TEXT_CUST = -10000;//自定义的顺序号
    
    
    public static final int INSERT_TEXT_REFLINE = -10000;
    public static final int INSERT_TEXT_REFLINE_REPLY = -10000;
    public static final int INSERT_TEXT_REFLINE_RE =-10000;
    public static final int INSERT_TEXT_REFLINE_REFERENCE = -10000;
    
    public static final int INSERT_TEXT_SALUT = -10000;
    public static final int INSERT_TEXT_SALUT_MOMDAD = -10000;
    public static final int INSERT_TEXT_SALUT_SIRMADAM = -10000;
    public static final int INSERT_TEXT_SALUT_LADIES =-10000;
    public static final int INSERT_TEXT_SALUT_WHOW = -10000;
    
    public static final int INSERT_TEXT_SIGN = -10000;
    public static final int INSERT_TEXT_CPSIGN = -10000;
    
    
    public static final int INSERT_TEXT_SBLINE = -10000;//实际对应的是“添加内容为主题的短语”
    public static final int INSERT_TEXT_SBLINE_SUBJECT = -10000;
    
    public static final int FORMAT_SLIDECS = -10000;
    
    public static final int FORMAT_APPLYTEMPLATE = -10000;
    
    /**
     * TOOLS_CERTIFY and TOOL_CERTIFY, and the matching pairs for CERTIFY, ENCRYPT, PROPERTY and
     * MANAGE, all equal -10000. So every name with either prefix matches the same ID.
     */
    public static final int TOOLS_CERTIFY = -10000;
    
    public static final int TOOLS_CERTIFY_CERTIFY = -10000;
    
    public static final int TOOLS_CERTIFY_ENCRYPT = -10000;
    
    public static final int TOOLS_CERTIFY_PROPERTY = -10000;
    
    public static final int TOOL_CERTIFY_PROPERTY = -10000;
    
    public static final int TOOLS_CERTIFY_MANAGE =-10000;
    
    public static final int TOOLS_MEETING_RECORD = -10000;
    
    /**
     * DATA_TS and all its sub-entries share -10000, and they do not fall inside the positive data
     * span 297 to 331.
     */
    public static final int DATA_TS = -10000;
    
    public static final int DATA_TS_DEFFIELD = -10000;
    
    public static final int DATA_TS_DEFCONSTANT = -10000;
    
    public static final int DATA_TS_DEFBASEPERIOD = -10000;
    
    public static final int DATA_TS_DEFSUMPERIOD = -10000;
    
    public static final int DATA_TS_OPEN = -10000;
    
    public static final int DATA_TS_SAVE = -10000;
    
    public static final int DATA_TS_LINK = -10000;
    
    public static final int DATA_TS_UNLINK = -10000;
    
    public static final int DATA_TS_VALID =-10000;
    
    /**
     * All slide-preset entries, parent included, carry -10000, unlike SLIDE 332 to 350 declared
     * above.
     */
    public static final int SLIDE_PRESET = -10000;
    
    public static final int SLIDE_PRESET_OFF = -10000;
    
    public static final int SLIDE_PRESET_PUF = -10000;
    
    public static final int SLIDE_PRESET_SCALE = -10000;
    
    public static final int SLIDE_PRESET_THRILL = -10000;
    
    public static final int SLIDE_PRESET_TELEGRAM = -10000;
    
    public static final int SLIDE_PRESET_DRIVEIN = -10000;
    
    public static final int SLIDE_PRESET_FLYIN = -10000;
    
    public static final int SLIDE_PRESET_CAMERA = -10000;
    
    public static final int SLIDE_PRESET_FADE = -10000;
    
    public static final int SLIDE_PRESET_WIPE =-10000;
    
    public static final int SLIDE_PRESET_APPEAR = -10000;
    
    public static final int SLIDE_PRESET_INORDER = -10000;
    
    public static final int SLIDE_PRESET_REVERSEORDER = -10000;
    
    public static final int SLIDE_PRESET_DISSOLVE = -10000;
    
    public static final int SLIDE_MASTER_TITLE = -10000;
    
    public static final int HELP_ONTHEWEB = -10000;
    
    public static final int STANDARD_PASTEFUNCTION = -10000;
    
    public static final int FORMATTING_BACKGROUND_COLOR = -10000;
    
    public static final int FORMATTING_FORMATCELLS = -10000;
    
    public static final int CLIPBOARD_ITEMS = -10000;
    
    public static final int REVIEWING_PREVIOUSCOMMENT = -10000;
    
    public static final int REVIEWING_NEXTCOMMENT = -10000;
    
    public static final int REVIEWING_SHOWCOMMENT = -10000;
    
    public static final int REVIEWING_DELETECOMMENT = -10000;
    
    public static final int REVIEWING_PREVIOUSCHANGE = -10000;
    
    public static final int REVIEWING_NEXTCHANGE = -10000;
    
    /**
     * These outline-level names all share -10000. The positive level values are
     * RIGHTKEY_SHOWTITLE_LEVEL1 to LEVEL9 (1067 to 1075), which follow n = 1066 + n.
     */
    public static final int OUTLINING_SHOWONE = -10000;
    
    public static final int OUTLINING_SHOWTWO = -10000;
    
    public static final int OUTLINING_SHOWTHREE = -10000;
    
    public static final int OUTLINING_SHOWFOUR = -10000;
    
    public static final int OUTLINING_SHOWFIVE = -10000;
    
    public static final int OUTLINING_SHOWSIX = -10000;
    
    public static final int OUTLINING_SHOWSEVEN = -10000;
    
    public static final int OUTLINING_SHOWALL = -10000;
    
    public static final int MANUALSUMMARIZE_SUMMARIZE =-10000;
    
    public static final int MANUALSUMMARIZE_PAINT = -10000;
    
    public static final int MANUALSUMMARIZE_RUBBER = -10000;
    
    /**
     * The text-box orientation entries all equal -10000. They are not the same as
     * INSERT_TEXTBOX_HOR 121 or INSERT_TEXTBOX_VER 122.
     */
    public static final int TEXTBOX_NORMAL =-10000;
    
    public static final int TEXTBOX_VERTICAL = -10000;
    
    public static final int TEXTBOX_ROTATE90 =-10000;
    
    public static final int TEXTBOX_ROTATE270 = -10000;
    
    public static final int TEXTBOX_VERTICAL270 = -10000;
    
    public static final int SLIDESORTER_TRANSITIONEFFECTS = -10000;
    
    public static final int SLIDESORTER_PRESETANIMATION = -10000;
    
    public static final int SLIDESORTER_ANIMATIONPREVIEW =-10000;
    
    public static final int SLIDESORTER_SLIDELAYOUT = -10000;
    
    public static final int SLIDESORTER_APPLYDESIGN = -10000;
    
    /**
     * These TABLEBAR names share -10000, while TABLEBAR_DRAWING to TABLEBAR_SHADINGCOLOR above
     * have distinct positive values from 818 to 848.
     */
    public static final int TABLEBAR_MERGECELLS =-10000;
    
    public static final int TABLEBAR_SPLITCELLS =-10000;
    
    public static final int TABLEBAR_AVERAGEROW =-10000;
    
    public static final int TABLEBAR_AVERAGECOLUMN = -10000;
    
    public static final int TABLEBAR_FRAME = -10000;
    
    public static final int STANDARD_CHARTWIZARD = -10000;
    
    /**
     * REVIEWING_EDITCOMMENT and the comment-navigation entries above it share -10000. Only
     * REVIEWING_DISPLAYFORREVIEW, REVIEWING_TRACKCHANGES and the accept and reject entries carry
     * positive values.
     */
    public static final int REVIEWING_EDITCOMMENT = -10000;
    
    public static final int TOOL_CERTIFY_CERTIFY = -10000;
    
    public static final int TOOL_CERTIFY_ENCRYPT = -10000;
    
    public static final int AUDITING_NEWCOMMENT = -10000;
    
    public static final int TOOL_CERTIFY = -10000;
    
    public static final int TOOL_CERTIFY_MANAGE = -10000;
    
    public static final int STANDARD_NEWSLIDE =-10000;
    
    /**
     * This is the last member of the interface and shares -10000 with every constant from
     * INSERT_TEXT_ATLINE onward.
     */
    public static final int STANDARD_MEDICINE = -10000;
}
