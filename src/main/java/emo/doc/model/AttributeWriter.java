/*
 * Stores text, paragraph and formula attributes in attribute sets under fixed int codes and reads
 * them back: each setter calls setAttribute with its code, and each getter passes the same code to
 * Attributes.getValue and unboxes the result. Several names share one code, so different setters
 * and getters can write and read the same slot. Registered styles sit in a list whose positions
 * serve as style ids; findStyleIndex and getStyleId add to it, and the id-based readers such as
 * kindOf(int) and indexOfRef look it up. retainStyle and releaseStyle keep a use count per id, and
 * destroy empties both and drops the store and the style sheet.
 */
package emo.doc.model;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;

import emo.doc.AngleUnit;
import emo.doc.AttrStore;
import emo.doc.element.run.RunProperties;
import emo.editor.model.SlideObject;
import emo.text.model.ArrayUtil;
import emo.text.model.AttrSet;
import emo.text.model.Attributes;
import emo.text.layout.LayoutParams;
import emo.text.model.FormulaNode;

/**
 * Writes text attributes into attribute sets and reads them back: each attribute has its code,
 * under which its value is kept in the set. It also keeps the styles in use and the store they
 * are registered in.
 */
public class AttributeWriter {

    /**
     * Each constant is only a key into an attribute set. A getter must unbox the type its setter
     * stored, or its cast throws ClassCastException; an absent code gives the getter's default
     * instead.
     */
    private static final int ALIGN = 1;
    private static final int CHAR_SIZE = 2;
    // one attribute with CHILDREN (4): the item starts of a template
    private static final int CHILD_INDEXES = 4;
    private static final int CHILDREN = 4;
    private static final int CLOSE_BRACKET = 5;
    private static final int COLOR = 6;
    // one attribute with KIND (21): 10001 to 10006 mark the parts of a formula
    private static final int ELEMENT_TYPE = 21;
    // one attribute with INDEX (18): where a row or an item ends
    private static final int END_INDEX = 18;
    private static final int FIRST_LINE = 9;
    private static final int FONT_INDEX = 10;
    private static final int FONT_SIZE = 11;
    private static final int FONT_TYPE = 12;
    // one attribute with TEMPLATE_TYPE (172): the template a formula mark starts
    private static final int FORMULA_TYPE = 172;
    private static final int HALF_WIDTH_DISTINGUISHED = 14;
    private static final int INDENT_LEFT = 15;
    private static final int INDENT_RIGHT = 16;
    private static final int INDEPENDENT_ROW_ALIGN = 17;
    private static final int INDEX = 18;
    private static final int INDEX_BEFORE = 19;
    private static final int ITEM_STYLE = 20;
    private static final int KIND = 21;
    private static final int LEFT_SIZE = 22;
    private static final int LIMIT_POSITION = 23;
    private static final int LIMIT_TYPE = 24;
    private static final int MATRIX_COLUMNS = 25;
    private static final int MATRIX_ROWS = 26;
    private static final int NO_HTML_SPACING_ADJUST = 27;
    private static final int NO_WRAP_TABLE_SPLIT = 28;
    private static final int OPEN_BRACKET = 29;
    private static final int PARENT_INDEX = 30;
    // one attribute with DIRECTION (175): the sides a border template draws
    private static final int RADICAL_TYPE = 175;
    private static final int RIGHT_SIZE = 32;
    private static final int ROW_HEIGHT_TO_GRID = 33;
    private static final int SCALE = 34;
    private static final int SCRIPT_OPTION = 35;
    private static final int SCRIPT_SLOTS = 36;
    private static final int SCRIPT_TYPE = 37;
    private static final int SPACE_AFTER = 38;
    private static final int SPACE_BEFORE = 39;
    private static final int EAST_ASIAN = 40;
    private static final int OFFSET = 41;
    private static final int POSITION = 42;
    private static final int SIZE_TYPE = 43;
    private static final int STYLE = 44;
    private static final int FONT_NAME = 45;
    private static final int LATIN_FONT = 46;
    private static final int CAPS = 47;
    private static final int EFFECT = 48;
    private static final int STRIKE = 49;
    private static final int UNDERLINE = 50;
    private static final int UNDERLINE_COLOR = 51;
    private static final int BOLD = 52;
    private static final int ITALIC = 53;
    private static final int CHAR_WIDTH = 54;
    private static final int LAYOUT_TYPE = 55;
    private static final int SCALE_RATIO = 56;
    private static final int SPLIT_INDEX = 57;
    private static final int TEXT = 58;
    // one attribute with OPEN_BRACKET (29) and one with CLOSE_BRACKET (5): a bracket's two sides
    private static final int TOP_INDEX = 29;
    private static final int BOTTOM_INDEX = 5;
    private static final int TABLE_CELL = 61;
    private static final int ACTION = 65;
    private static final int ADJUST_SPACING = 66;
    private static final int ANCHORED_DRAWING = 67;
    private static final int ARRAY_EQUATION_COUNT = 68;
    private static final int AUTO_TAB_STOPS = 69;
    private static final int BACKGROUND_COLOR = 70;
    private static final int BACKGROUND_THEME = 71;
    private static final int BORDER_PARAMS = 72;
    private static final int BOTTOM_BORDER = 73;
    private static final int LEFT_BORDER = 74;
    private static final int RIGHT_BORDER = 75;
    private static final int TOP_BORDER = 76;
    private static final int CELL_BOTTOM_BORDER = 77;
    private static final int CELL_LEFT_BORDER = 78;
    private static final int CELL_RIGHT_BORDER = 79;
    private static final int CELL_TOP_BORDER = 80;
    private static final int TEXT_BORDER = 81;
    private static final int CELL_SHADING = 82;
    private static final int TEXT_SHADING = 83;
    private static final int BRACKET_COUNT = 84;
    private static final int BRACKET_TYPE = 85;
    private static final int COLOR_INDEX = 86;
    private static final int DRAWING_INDEX = 87;
    private static final int SPECIAL_FONT = 88;
    private static final int EMBEDDED_INDEX = 89;
    private static final int EMPHASIS = 90;
    private static final int FIRST_LINE_TYPE = 91;
    private static final int FOREGROUND_COLOR = 92;
    private static final int FOREGROUND_THEME = 93;
    private static final int GRID_ALIGN = 94;
    private static final int GRID_DISPLAY = 95;
    private static final int HEADER_FOOTER_TYPE = 96;
    private static final int HIDDEN = 97;
    private static final int HIGHLIGHT_COLOR = 98;
    private static final int HYPERLINK = 99;
    private static final int IDENTIFIER = 100;
    private static final int JUSTIFY_EQUATION = 101;
    private static final int KERNING = 102;
    private static final int LATIN_DRAW = 103;
    private static final int LAYOUT_MODE = 104;
    private static final int LINE_NUMBER_DISTANCE = 105;
    private static final int LINE_NUMBER_INTERVAL = 106;
    private static final int LINE_NUMBER_MODE = 107;
    private static final int LINE_NUMBER_START = 108;
    private static final int LINE_SPACING = 109;
    private static final int LINE_SPACING_TYPE = 110;
    private static final int LIST_ID = 111;
    private static final int LIST_LEVEL = 112;
    private static final int NOTE_REFERENCE_TYPE = 113;
    private static final int NUMBERING_ID = 114;
    private static final int OBJECT_TYPE = 115;
    private static final int OUTLINE_FLAGS = 116;
    private static final int OUTLINE_LEVEL = 117;
    private static final int PAPER_COLOR = 118;
    private static final int PAPER_FORMAT = 119;
    private static final int PAPER_LINE_TYPE = 120;
    private static final int PAPER_TYPE = 121;
    private static final int POSITION_DIRECTION = 122;
    private static final int POSITION_MODE = 123;
    private static final int POSITION_OFFSET = 124;
    private static final int POSITION_VALUE = 125;
    private static final int REVISION = 126;
    private static final int SECTION_ATTRIBUTES = 127;
    private static final int SHADOW_MODE = 128;
    private static final int SPACING = 129;
    private static final int SPACING_DIRECTION = 130;
    private static final int SPACING_MODE = 131;
    private static final int SPACING_VALUE = 132;
    private static final int TAB_STOPS = 133;
    private static final int TEXT_ALIGNMENT = 134;
    private static final int WIDTH_VALUE = 135;
    private static final int LINE_NUMBERS = 136;
    private static final int MARK_INFO = 137;
    private static final int TEXT_FLOW = 138;
    private static final int ARRAY_EQUATION = 139;
    private static final int AUTO_ADJUST_RIGHT_INDENT = 140;
    private static final int AUTO_SPACE_DIGITS = 141;
    private static final int AUTO_SPACE_ENGLISH = 142;
    private static final int LINE_BREAK_RULES = 143;
    private static final int FIRST_LINE_RELATIVE = 144;
    private static final int FLOATING_TABLE = 145;
    private static final int HYPHENATION_SUPPRESSED = 146;
    private static final int KEEP_LINES_TOGETHER = 147;
    private static final int KEEP_WITH_NEXT = 148;
    private static final int PUNCTUATION_COMPRESSED = 149;
    private static final int INDENT_LEFT_RELATIVE = 150;
    private static final int LINE_NUMBERS_SUPPRESSED = 151;
    private static final int NO_SPACE_SAME_STYLE = 152;
    private static final int PAGE_BREAK_BEFORE = 153;
    private static final int PUNCTUATION_CONTROL = 154;
    private static final int INDENT_RIGHT_RELATIVE = 155;
    private static final int SNAP_TO_GRID = 156;
    private static final int SPACE_AFTER_AUTO = 157;
    private static final int SPACE_AFTER_RELATIVE = 158;
    private static final int SPACE_BEFORE_AUTO = 159;
    private static final int SPACE_BEFORE_RELATIVE = 160;
    private static final int WIDOW_CONTROL = 161;
    private static final int WORD_HYPHENATION = 162;
    private static final int BIG_SCALE = 163;
    private static final int FUNC_SCALE = 164;
    private static final int INDEX_SCALE = 165;
    private static final int LIMIT_SCALE = 166;
    private static final int SCRIPT_SCALE = 167;
    private static final int SUB_SCALE = 168;
    private static final int SUPER_SCALE = 169;
    /**
     * SPECIAL and CHANGED are returned as raw objects, with no cast, by getSpecial and
     * getChangedAttributes.
     */
    private static final int SPECIAL = 170;
    private static final int CHANGED = 171;
    private static final int TEMPLATE_TYPE = 172;
    private static final int CATEGORY = 173;
    private static final int READ_ONLY = 174;
    private static final int DIRECTION = 175;
    /**
     * STYLE_NAME is read from registered styles by getStyleName; END is what endAttrs writes and
     * indexOfRef reads.
     */
    private static final int STYLE_NAME = 64;
    private static final int END = 63;

    /**
     * Set by the constructor and by setAttrStore, and dropped by destroy.
     */
    private AttrStore attrStore;
    private AngleUnit styleSheet;
    /**
     * A set's position in this list is its style id, so an id stays valid only while the list is
     * not cleared; destroy is the only place that removes entries.
     */
    private final ArrayList<AttrSet> styles = new ArrayList<AttrSet>();
    /**
     * Use count per style id; an id with no entry has a count of zero, and releaseStyle removes
     * the entry rather than storing zero.
     */
    private final HashMap<Integer, Integer> styleUse = new HashMap<Integer, Integer>();

    /**
     * A new writer has no registered styles and no style sheet until setStyleSheet is called.
     */
    public AttributeWriter(AttrStore attrStore, int baseStyle) {
        this.attrStore = attrStore;
    }

    public void setAttrStore(AttrStore attrStore) {
        this.attrStore = attrStore;
    }

    public void setAlign(AttrSet attrs, float value) {
        attrs.setAttribute(ALIGN, value);
    }

    public void setCharSize(AttrSet attrs, float value) {
        attrs.setAttribute(CHAR_SIZE, value);
    }

    public void setChildIndexes(AttrSet attrs, int[] value) {
        attrs.setAttribute(CHILD_INDEXES, value);
    }

    public void setChildren(AttrSet attrs, int[] value) {
        attrs.setAttribute(CHILDREN, value);
    }

    public void setCloseBracket(AttrSet attrs, int value) {
        attrs.setAttribute(CLOSE_BRACKET, value);
    }

    /**
     * setColor(AttrSet, Color), setFontColor and setColor(AttrSet, int) all write COLOR, so the
     * last call wins, and getColor, getTextColor and getFontColor all return it.
     */
    public void setColor(AttrSet attrs, Color value) {
        attrs.setAttribute(COLOR, value);
    }

    public void setElementType(AttrSet attrs, int value) {
        attrs.setAttribute(ELEMENT_TYPE, value);
    }

    /**
     * END_INDEX shares code 18 with INDEX, so this value is what setIndex writes and what
     * getNextIndex and endMarker read.
     */
    public void setEndIndex(AttrSet attrs, int value) {
        attrs.setAttribute(END_INDEX, value);
    }

    public void setFirstLine(AttrSet attrs, float value) {
        attrs.setAttribute(FIRST_LINE, value);
    }

    public void setFontColor(AttrSet attrs, Color value) {
        attrs.setAttribute(COLOR, value);
    }

    public void setFontIndex(AttrSet attrs, int value) {
        attrs.setAttribute(FONT_INDEX, value);
    }

    public void setFontSize(AttrSet attrs, float value) {
        attrs.setAttribute(FONT_SIZE, value);
    }

    public void setFontType(AttrSet attrs, int value) {
        attrs.setAttribute(FONT_TYPE, value);
    }

    /**
     * Code 172 is also TEMPLATE_TYPE, so getTemplateType reads this value from a registered style.
     */
    public void setFormulaType(AttrSet attrs, int value) {
        attrs.setAttribute(FORMULA_TYPE, value);
    }

    public void setHalfWidthDistinguished(AttrSet attrs, boolean value) {
        attrs.setAttribute(HALF_WIDTH_DISTINGUISHED, value);
    }

    public void setIndentLeft(AttrSet attrs, float value) {
        attrs.setAttribute(INDENT_LEFT, value);
    }

    public void setIndentRight(AttrSet attrs, float value) {
        attrs.setAttribute(INDENT_RIGHT, value);
    }

    public void setIndependentRowAlign(AttrSet attrs, boolean value) {
        attrs.setAttribute(INDEPENDENT_ROW_ALIGN, value);
    }

    public void setIndex(AttrSet attrs, int value) {
        attrs.setAttribute(INDEX, value);
    }

    public void setIndexBefore(AttrSet attrs, int value) {
        attrs.setAttribute(INDEX_BEFORE, value);
    }

    /**
     * Read back by getStyleCode, which defaults to 100, and by getGroup, which defaults to 0.
     */
    public void setItemStyle(AttrSet attrs, int value) {
        attrs.setAttribute(ITEM_STYLE, value);
    }

    public void setKind(AttrSet attrs, int value) {
        attrs.setAttribute(KIND, value);
    }

    public void setLeftSize(AttrSet attrs, int value) {
        attrs.setAttribute(LEFT_SIZE, value);
    }

    public void setLimitPosition(AttrSet attrs, int value) {
        attrs.setAttribute(LIMIT_POSITION, value);
    }

    public void setLimitType(AttrSet attrs, int value) {
        attrs.setAttribute(LIMIT_TYPE, value);
    }

    public void setMatrixColumns(AttrSet attrs, int value) {
        attrs.setAttribute(MATRIX_COLUMNS, value);
    }

    /**
     * Read back by stackType.
     */
    public void setMatrixRows(AttrSet attrs, int value) {
        attrs.setAttribute(MATRIX_ROWS, value);
    }

    public void setNoHtmlSpacingAdjust(AttrSet attrs, boolean value) {
        attrs.setAttribute(NO_HTML_SPACING_ADJUST, value);
    }

    public void setNoWrapTableSplit(AttrSet attrs, boolean value) {
        attrs.setAttribute(NO_WRAP_TABLE_SPLIT, value);
    }

    public void setOpenBracket(AttrSet attrs, int value) {
        attrs.setAttribute(OPEN_BRACKET, value);
    }

    /**
     * Read back by secondMarker on a node and by getAttrRef on a registered style.
     */
    public void setParentIndex(AttrSet attrs, int value) {
        attrs.setAttribute(PARENT_INDEX, value);
    }

    /**
     * Read back by getDirection.
     */
    public void setRadicalType(AttrSet attrs, int value) {
        attrs.setAttribute(RADICAL_TYPE, value);
    }

    public void setRightSize(AttrSet attrs, int value) {
        attrs.setAttribute(RIGHT_SIZE, value);
    }

    public void setRowHeightToGrid(AttrSet attrs, boolean value) {
        attrs.setAttribute(ROW_HEIGHT_TO_GRID, value);
    }

    public void setScale(AttrSet attrs, int value) {
        attrs.setAttribute(SCALE, value);
    }

    public void setScriptOption(AttrSet attrs, boolean value) {
        attrs.setAttribute(SCRIPT_OPTION, value);
    }

    public void setScriptSlots(AttrSet attrs, byte[] value) {
        attrs.setAttribute(SCRIPT_SLOTS, value);
    }

    public void setScriptType(AttrSet attrs, int value) {
        attrs.setAttribute(SCRIPT_TYPE, value);
    }

    public void setSpaceAfter(AttrSet attrs, float value) {
        attrs.setAttribute(SPACE_AFTER, value);
    }

    public void setSpaceBefore(AttrSet attrs, float value) {
        attrs.setAttribute(SPACE_BEFORE, value);
    }

    public void setEastAsian(AttrSet attrs, boolean value) {
        attrs.setAttribute(EAST_ASIAN, value);
    }

    public void setOffset(AttrSet attrs, float value) {
        attrs.setAttribute(OFFSET, value);
    }

    public void setPosition(AttrSet attrs, int value) {
        attrs.setAttribute(POSITION, value);
    }

    public void setSizeType(AttrSet attrs, int value) {
        attrs.setAttribute(SIZE_TYPE, value);
    }

    /**
     * setStyle and setStyleIndex both write STYLE without checking the id; applyStyle writes it
     * only for a registered id.
     */
    public void setStyle(AttrSet attrs, int value) {
        attrs.setAttribute(STYLE, value);
    }

    public void setFontName(AttrSet attrs, String value) {
        attrs.setAttribute(FONT_NAME, value);
    }

    /**
     * setWesternFontName and setLatinFont make the same write; getLatinFont, getLatinFontName and
     * getWesternFontName all read it.
     */
    public void setWesternFontName(AttrSet attrs, String value) {
        attrs.setAttribute(LATIN_FONT, value);
    }

    public void setLatinFont(AttrSet attrs, String value) {
        attrs.setAttribute(LATIN_FONT, value);
    }

    public void setColor(AttrSet attrs, int rgb) {
        // new Color(int) takes bits 16 to 23 as red, 8 to 15 as green and 0 to 7 as blue, and
        // makes the colour opaque, so 0x80FF0000 and 0x00FF0000 both store opaque red.
        attrs.setAttribute(COLOR, new Color(rgb));
    }

    /**
     * getCapsType and getCapitalsMode read the same code.
     */
    public int getCapsType(Attributes attrs) {
        Object v = Attributes.getValue(attrs, CAPS);
        // An absent value gives 0, while a value of another boxed type throws ClassCastException
        // at the cast; the readers below follow the same pattern with 0, 0f or false.
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public int getEffect(Attributes attrs) {
        Object v = Attributes.getValue(attrs, EFFECT);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    /** The columns of a matrix (what setLimitPosition writes). */
    public int getLimitPosition(Attributes attrs) {
        Object v = Attributes.getValue(attrs, LIMIT_POSITION);
        return v == null ? 1 : ((Integer) v).intValue();
    }

    public int getScriptType(Attributes attrs) {
        Object v = Attributes.getValue(attrs, SCRIPT_TYPE);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public int getStrikeType(Attributes attrs) {
        Object v = Attributes.getValue(attrs, STRIKE);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public int getUnderlineType(Attributes attrs) {
        Object v = Attributes.getValue(attrs, UNDERLINE);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    /**
     * Returns null when no underline colour is stored; object readers such as this one have no
     * default.
     */
    public Color getUnderlineColor(Attributes attrs) {
        return (Color) Attributes.getValue(attrs, UNDERLINE_COLOR);
    }

    public Color getColor(Attributes attrs) {
        return (Color) Attributes.getValue(attrs, COLOR);
    }

    public Color getTextColor(Attributes attrs) {
        return (Color) Attributes.getValue(attrs, COLOR);
    }

    /**
     * getEastAsianFont, getEastAsiaFontName and getFontName all read FONT_NAME, which setFontName
     * writes.
     */
    public String getEastAsianFont(Attributes attrs) {
        return (String) Attributes.getValue(attrs, FONT_NAME);
    }

    public String getFontName(Attributes attrs) {
        return (String) Attributes.getValue(attrs, FONT_NAME);
    }

    public String getLatinFont(Attributes attrs) {
        return (String) Attributes.getValue(attrs, LATIN_FONT);
    }

    public String getLatinFontName(Attributes attrs) {
        return (String) Attributes.getValue(attrs, LATIN_FONT);
    }

    public float getFontSize(Attributes attrs) {
        Object v = Attributes.getValue(attrs, FONT_SIZE);
        // A stored 0f and an absent size both read 0f here; getFontSize(attrs, base) tells the two
        // apart.
        return v == null ? 0f : ((Float) v).floatValue();
    }

    public boolean isBold(Attributes attrs) {
        Object v = Attributes.getValue(attrs, BOLD);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public boolean isItalic(Attributes attrs) {
        Object v = Attributes.getValue(attrs, ITALIC);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public float getCharWidth(Attributes attrs) {
        Object v = Attributes.getValue(attrs, CHAR_WIDTH);
        return v == null ? 0f : ((Float) v).floatValue();
    }

    public int getLayoutType(Attributes attrs) {
        Object v = Attributes.getValue(attrs, LAYOUT_TYPE);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public float getScaleRatio(Attributes attrs) {
        Object v = Attributes.getValue(attrs, SCALE_RATIO);
        return v == null ? 0f : ((Float) v).floatValue();
    }

    public int getSplitIndex(Attributes attrs) {
        Object v = Attributes.getValue(attrs, SPLIT_INDEX);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public int getStyleIndex(Attributes attrs) {
        Object v = Attributes.getValue(attrs, STYLE);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public String getText(Attributes attrs) {
        return (String) Attributes.getValue(attrs, TEXT);
    }

    public int getTopIndex(Attributes attrs) {
        // TOP_INDEX is the same code as OPEN_BRACKET, so this returns what setOpenBracket wrote
        // and equals getLeftType on the same attributes.
        Object v = Attributes.getValue(attrs, TOP_INDEX);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public int getBottomIndex(Attributes attrs) {
        // BOTTOM_INDEX is code 5, the same as CLOSE_BRACKET, so this returns what setCloseBracket
        // wrote and equals getRightType on the same attributes.
        Object v = Attributes.getValue(attrs, BOTTOM_INDEX);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public boolean isTableCell(Attributes attrs) {
        Object v = Attributes.getValue(attrs, TABLE_CELL);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public int resolveKind(Attributes attrs) {
        // resolveKind and the typeOf and kindOf readers all read the KIND code that setKind and
        // beginAttrs write.
        Object v = Attributes.getValue(attrs, KIND);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    /** The colour of a run: its own, else the base's, else black (automatic). */
    public Color getColor(Attributes attrs, Attributes base) {
        // Example: a run with no colour over a base holding red gives red; with neither set, the
        // result is Color.black, never null.
        Color c = getColor(attrs);
        c = c != null ? c : getColor(base);
        return c != null ? c : Color.black;
    }

    public float getFontSize(Attributes attrs, Attributes base) {
        // Chooses by presence, not by value: a run that stores 0f keeps 0f rather than taking the
        // base's size, and a run with no size takes the base's, which is 0f when the base has none
        // either.
        return Attributes.getValue(attrs, FONT_SIZE) != null ? getFontSize(attrs) : getFontSize(base);
    }

    public boolean isEmpty(Attributes attrs) {
        // A null set counts as empty, so callers need not check for null first.
        return attrs == null || attrs.isEmpty();
    }

    /** Whether a formula run can be edited; only a run marked read-only cannot. */
    public boolean isEditable(Attributes attrs) {
        // Any value other than Boolean.TRUE, whether Boolean.FALSE, another type or nothing,
        // leaves the run editable.
        return !Boolean.TRUE.equals(Attributes.getValue(attrs, READ_ONLY));
    }

    /** The side a border template draws its line on (0 when not set). */
    public int getDirection(Attributes attrs) {
        Object v = Attributes.getValue(attrs, DIRECTION);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    /**
     * Whether a run may be left out of a formula line when the line wraps; formula runs are
     * always laid out.
     */
    public boolean isWrapAllowed(Attributes attrs, Attributes paragraph, LayoutParams params,
            boolean wrap) {
        return false;
    }

    /** The font size that a formula is laid out with: its own, else 12 points. */
    public float computeWidth(FormulaNode node, Object layoutInfo) {
        // Any size not above zero, including an absent one read as 0f, becomes 12; for example
        // 10.5 stays 10.5, while 0 or -3 gives 12.
        float size = getFontSize(node.getAttributes());
        return size > 0 ? size : 12f;
    }

    /** Marks a run as a token of the kind (1 for a reference), the value kindOf reads. */
    public void beginAttrs(AttrSet attrs, int mode) {
        attrs.setAttribute(KIND, mode);
    }

    public void endAttrs(AttrSet attrs, int mode) {
        // Read back from a registered style by indexOfRef, which answers -1 when the style holds
        // no END value.
        attrs.setAttribute(END, mode);
    }

    public void setStyleSheet(AngleUnit styleSheet) {
        // Replaces the style sheet; destroy sets it back to null.
        this.styleSheet = styleSheet;
    }

    /**
     * The index of the style equal to the given attributes, registering it when it is new.
     */
    public int findStyleIndex(AttrSet attrs) {
        // indexOf compares with AttrSet.equals, so an equal set already in the list returns its
        // existing id; otherwise a new AttrSet built from attrs is appended and its position
        // becomes the id. Example: on an empty list the first set gets 0, an equal set again gets
        // 0, and a different one gets 1. The search is linear in the number of styles.
        int i = styles.indexOf(attrs);
        if (i < 0) {
            styles.add(new AttrSet(attrs));
            i = styles.size() - 1;
        }
        return i;
    }

    /**
     * The style used for the given formula type: a style whose kind is that type.
     */
    public int getStyleId(int type) {
        // Example: getStyleId(10001) builds a set holding only KIND 10001, so every call with that
        // type returns the id that the first call registered.
        AttrSet attrs = new AttrSet();
        setKind(attrs, type);
        return findStyleIndex(attrs);
    }

    public String getStyleName(int index) {
        // Out-of-range ids, negatives included, give null; a registered style with no STYLE_NAME
        // value also gives null.
        if (index < 0 || index >= styles.size()) {
            return null;
        }
        return (String) styles.get(index).getAttribute(STYLE_NAME);
    }

    public void applyStyle(AttrSet attrs, int styleId) {
        // An id outside the registered range leaves the set unchanged and raises no error.
        if (styleId >= 0 && styleId < styles.size()) {
            attrs.setAttribute(STYLE, styleId);
        }
    }

    public void retainStyle(int styleId) {
        // The first retain of an id stores 1 and each further one adds 1; the count is kept
        // whether or not the id is registered in styles.
        Integer n = styleUse.get(styleId);
        styleUse.put(styleId, n == null ? 1 : n + 1);
    }

    public void releaseStyle(int styleId) {
        // Example: a count of 2 becomes 1, and the next release removes the entry; releasing an id
        // with no entry does nothing, so the count never goes below zero.
        Integer n = styleUse.get(styleId);
        if (n != null) {
            if (n <= 1) {
                styleUse.remove(styleId);
            } else {
                styleUse.put(styleId, n - 1);
            }
        }
    }

    public void destroy() {
        // After this every id handed out earlier is out of range: getStyleAttributes and
        // getStyleName give null until styles are registered again, starting from id 0.
        styles.clear();
        styleUse.clear();
        attrStore = null;
        styleSheet = null;
    }

    public Object getAction(Attributes attrs) {
        return Attributes.getValue(attrs, ACTION);
    }

    public float getAdjustSpacing(Attributes attrs) {
        Object v = Attributes.getValue(attrs, ADJUST_SPACING);
        return v == null ? 0f : ((Float) v).floatValue();
    }

    public int getAnchoredDrawingIndex(Attributes attrs) {
        Object v = Attributes.getValue(attrs, ANCHORED_DRAWING);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public int getArrayEquationCount(Attributes attrs) {
        Object v = Attributes.getValue(attrs, ARRAY_EQUATION_COUNT);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public float[] getAutoTabStops(Attributes attrs) {
        // AUTO_TAB_STOPS holds a float array, while TAB_STOPS, read by getTabStops, holds shorts.
        return (float[]) Attributes.getValue(attrs, AUTO_TAB_STOPS);
    }

    public Color getBackgroundColor(Attributes attrs) {
        return (Color) Attributes.getValue(attrs, BACKGROUND_COLOR);
    }

    public int getBackgroundThemeIndex(Attributes attrs) {
        Object v = Attributes.getValue(attrs, BACKGROUND_THEME);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    /**
     * Same code and same false default as isBold.
     */
    public boolean getBold(Attributes attrs) {
        Object v = Attributes.getValue(attrs, BOLD);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public short[] getBorderParams(Attributes attrs) {
        // The border and shading arrays are returned as read; their packing is set out above the
        // border helpers further down.
        return (short[]) Attributes.getValue(attrs, BORDER_PARAMS);
    }

    public short[] getBottomBorder(Attributes attrs) {
        return (short[]) Attributes.getValue(attrs, BOTTOM_BORDER);
    }

    public short[] getLeftBorder(Attributes attrs) {
        return (short[]) Attributes.getValue(attrs, LEFT_BORDER);
    }

    public short[] getRightBorder(Attributes attrs) {
        return (short[]) Attributes.getValue(attrs, RIGHT_BORDER);
    }

    public short[] getTopBorder(Attributes attrs) {
        return (short[]) Attributes.getValue(attrs, TOP_BORDER);
    }

    public short[] getCellBottomBorder(Attributes attrs) {
        return (short[]) Attributes.getValue(attrs, CELL_BOTTOM_BORDER);
    }

    public short[] getCellLeftBorder(Attributes attrs) {
        return (short[]) Attributes.getValue(attrs, CELL_LEFT_BORDER);
    }

    public short[] getCellRightBorder(Attributes attrs) {
        return (short[]) Attributes.getValue(attrs, CELL_RIGHT_BORDER);
    }

    public short[] getCellTopBorder(Attributes attrs) {
        return (short[]) Attributes.getValue(attrs, CELL_TOP_BORDER);
    }

    public short[] getTextBorder(Attributes attrs) {
        return (short[]) Attributes.getValue(attrs, TEXT_BORDER);
    }

    public short[] getCellShading(Attributes attrs) {
        return (short[]) Attributes.getValue(attrs, CELL_SHADING);
    }

    public short[] getTextShading(Attributes attrs) {
        return (short[]) Attributes.getValue(attrs, TEXT_SHADING);
    }

    public int getBracketCount(Attributes attrs) {
        Object v = Attributes.getValue(attrs, BRACKET_COUNT);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public int getBracketType(Attributes attrs) {
        Object v = Attributes.getValue(attrs, BRACKET_TYPE);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public int getCapitalsMode(Attributes attrs) {
        Object v = Attributes.getValue(attrs, CAPS);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public int getColorIndex(Attributes attrs) {
        Object v = Attributes.getValue(attrs, COLOR_INDEX);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    /**
     * Same code as getStrikeType.
     */
    public int getDeleteLineType(Attributes attrs) {
        Object v = Attributes.getValue(attrs, STRIKE);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public int getDrawingIndex(Attributes attrs) {
        Object v = Attributes.getValue(attrs, DRAWING_INDEX);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public String getEastAsiaFontName(Attributes attrs) {
        return (String) Attributes.getValue(attrs, FONT_NAME);
    }

    public String getWesternFontName(Attributes attrs) {
        return (String) Attributes.getValue(attrs, LATIN_FONT);
    }

    public String getSpecialFontName(Attributes attrs) {
        return (String) Attributes.getValue(attrs, SPECIAL_FONT);
    }

    public int getEmbeddedIndex(Attributes attrs) {
        Object v = Attributes.getValue(attrs, EMBEDDED_INDEX);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public int getEmphasisType(Attributes attrs) {
        Object v = Attributes.getValue(attrs, EMPHASIS);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public float getFirstLineIndent(Attributes attrs) {
        Object v = Attributes.getValue(attrs, FIRST_LINE);
        return v == null ? 0f : ((Float) v).floatValue();
    }

    public int getFirstLineIndentType(Attributes attrs) {
        Object v = Attributes.getValue(attrs, FIRST_LINE_TYPE);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public Color getFontColor(Attributes attrs) {
        return (Color) Attributes.getValue(attrs, COLOR);
    }

    public Color getForegroundColor(Attributes attrs) {
        return (Color) Attributes.getValue(attrs, FOREGROUND_COLOR);
    }

    public int getForegroundThemeIndex(Attributes attrs) {
        Object v = Attributes.getValue(attrs, FOREGROUND_THEME);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public boolean getGridAlign(Attributes attrs) {
        Object v = Attributes.getValue(attrs, GRID_ALIGN);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public int getGridDisplay(Attributes attrs) {
        Object v = Attributes.getValue(attrs, GRID_DISPLAY);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public int getHeaderFooterType(Attributes attrs) {
        Object v = Attributes.getValue(attrs, HEADER_FOOTER_TYPE);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public boolean getHiddenText(Attributes attrs) {
        // Same code as isHidden.
        Object v = Attributes.getValue(attrs, HIDDEN);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public Color getHighlightColor(Attributes attrs) {
        return (Color) Attributes.getValue(attrs, HIGHLIGHT_COLOR);
    }

    public int getHorizontalAlignment(Attributes attrs) {
        // Reads any Number and truncates it through intValue, so a stored 1.7f gives 1 and -1.7f
        // gives -1.
        Object v = Attributes.getValue(attrs, ALIGN);
        return v == null ? 0 : ((Number) v).intValue();
    }

    public Object getHyperlink(Attributes attrs) {
        return Attributes.getValue(attrs, HYPERLINK);
    }

    public int getIdentifierValue(Attributes attrs) {
        Object v = Attributes.getValue(attrs, IDENTIFIER);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public boolean getItalic(Attributes attrs) {
        Object v = Attributes.getValue(attrs, ITALIC);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public Object getJustifyEquation(Attributes attrs) {
        return Attributes.getValue(attrs, JUSTIFY_EQUATION);
    }

    public float getKerning(Attributes attrs) {
        Object v = Attributes.getValue(attrs, KERNING);
        return v == null ? 0f : ((Float) v).floatValue();
    }

    public boolean getLatinDrawFlag(Attributes attrs) {
        // Same code as isWesternDrawn.
        Object v = Attributes.getValue(attrs, LATIN_DRAW);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public int getLayoutMode(Attributes attrs) {
        Object v = Attributes.getValue(attrs, LAYOUT_MODE);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public float getLeftIndent(Attributes attrs) {
        Object v = Attributes.getValue(attrs, INDENT_LEFT);
        return v == null ? 0f : ((Float) v).floatValue();
    }

    public float getLineNumberDistance(Attributes attrs) {
        Object v = Attributes.getValue(attrs, LINE_NUMBER_DISTANCE);
        return v == null ? 0f : ((Float) v).floatValue();
    }

    public int getLineNumberInterval(Attributes attrs) {
        Object v = Attributes.getValue(attrs, LINE_NUMBER_INTERVAL);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public int getLineNumberMode(Attributes attrs) {
        Object v = Attributes.getValue(attrs, LINE_NUMBER_MODE);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public int getLineNumberStart(Attributes attrs) {
        Object v = Attributes.getValue(attrs, LINE_NUMBER_START);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public float getLineSpacing(Attributes attrs) {
        Object v = Attributes.getValue(attrs, LINE_SPACING);
        return v == null ? 0f : ((Float) v).floatValue();
    }

    public int getLineSpacingType(Attributes attrs) {
        Object v = Attributes.getValue(attrs, LINE_SPACING_TYPE);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public int getListId(Attributes attrs) {
        Object v = Attributes.getValue(attrs, LIST_ID);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public byte getListLevel(Attributes attrs) {
        Object v = Attributes.getValue(attrs, LIST_LEVEL);
        // The cast is to Byte, so the value must be a boxed byte; an Integer stored under
        // LIST_LEVEL throws ClassCastException.
        return v == null ? (byte) 0 : ((Byte) v).byteValue();
    }

    public int getNoteReferenceType(Attributes attrs) {
        Object v = Attributes.getValue(attrs, NOTE_REFERENCE_TYPE);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    /**
     * Numbering is off for a set that does not define its numbering id.
     */
    public boolean isNumberingSuppressed(short[] codes) {
        // Only the codes are checked, not their values: {110, 114} contains 114 and gives false,
        // while {110} gives true.
        return !ArrayUtil.contains(codes, NUMBERING_ID);
    }

    /**
     * A code list carries no level value: a set that defines its list level is on the level it
     * names, which the codes cannot tell, so it counts from the first level.
     */
    public int getNumberingLevel(short[] codes) {
        return 0;
    }

    /**
     * The int value of the code in the set, or -1 when it is not set.
     */
    public int getIntAttribute(Attributes attrs, int code) {
        return ArrayUtil.getIntAttribute(attrs, code);
    }

    /**
     * The index kept under the code, or -1 when the set has none.
     */
    public int getIndex(Attributes attrs, int code) {
        // getIndex and getIntAttribute make the same call and return the same value.
        return ArrayUtil.getIntAttribute(attrs, code);
    }

    /**
     * A slide object that the context hands out stands in the document, so the document refers
     * to it.
     */
    public boolean isReferenced(SlideObject slide) {
        return slide != null;
    }

    public int getNumberingId(Attributes attrs) {
        Object v = Attributes.getValue(attrs, NUMBERING_ID);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public int getObjectType(Attributes attrs) {
        Object v = Attributes.getValue(attrs, OBJECT_TYPE);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public int getOutlineFlags(Attributes attrs) {
        Object v = Attributes.getValue(attrs, OUTLINE_FLAGS);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public int getOutlineLevel(Attributes attrs) {
        Object v = Attributes.getValue(attrs, OUTLINE_LEVEL);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public Color getPaperColor(Attributes attrs) {
        return (Color) Attributes.getValue(attrs, PAPER_COLOR);
    }

    public int getPaperFormat(Attributes attrs) {
        Object v = Attributes.getValue(attrs, PAPER_FORMAT);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public int getPaperLineType(Attributes attrs) {
        Object v = Attributes.getValue(attrs, PAPER_LINE_TYPE);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public int getPaperType(Attributes attrs) {
        Object v = Attributes.getValue(attrs, PAPER_TYPE);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public int getPositionDirection(Attributes attrs) {
        Object v = Attributes.getValue(attrs, POSITION_DIRECTION);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public int getPositionMode(Attributes attrs) {
        Object v = Attributes.getValue(attrs, POSITION_MODE);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public float getPositionOffset(Attributes attrs) {
        Object v = Attributes.getValue(attrs, POSITION_OFFSET);
        return v == null ? 0f : ((Float) v).floatValue();
    }

    public float getPositionValue(Attributes attrs) {
        Object v = Attributes.getValue(attrs, POSITION_VALUE);
        return v == null ? 0f : ((Float) v).floatValue();
    }

    public int[] getRevisionData(Attributes attrs) {
        return (int[]) Attributes.getValue(attrs, REVISION);
    }

    public float getRightIndent(Attributes attrs) {
        Object v = Attributes.getValue(attrs, INDENT_RIGHT);
        return v == null ? 0f : ((Float) v).floatValue();
    }

    public float getScale(Attributes attrs) {
        // Reads SCALE_RATIO, as getScaleRatio does, so the two always return the same value.
        Object v = Attributes.getValue(attrs, SCALE_RATIO);
        return v == null ? 0f : ((Float) v).floatValue();
    }

    public int getScriptPosition(Attributes attrs) {
        // Same code as getScriptType.
        Object v = Attributes.getValue(attrs, SCRIPT_TYPE);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public short[] getSectionAttributes(Attributes attrs) {
        return (short[]) Attributes.getValue(attrs, SECTION_ATTRIBUTES);
    }

    public int getShadowMode(Attributes attrs) {
        Object v = Attributes.getValue(attrs, SHADOW_MODE);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public float getSpaceAfter(Attributes attrs) {
        Object v = Attributes.getValue(attrs, SPACE_AFTER);
        return v == null ? 0f : ((Float) v).floatValue();
    }

    public float getSpaceBefore(Attributes attrs) {
        Object v = Attributes.getValue(attrs, SPACE_BEFORE);
        return v == null ? 0f : ((Float) v).floatValue();
    }

    public float getSpacing(Attributes attrs) {
        Object v = Attributes.getValue(attrs, SPACING);
        return v == null ? 0f : ((Float) v).floatValue();
    }

    public int getSpacingDirection(Attributes attrs) {
        Object v = Attributes.getValue(attrs, SPACING_DIRECTION);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public int getSpacingMode(Attributes attrs) {
        Object v = Attributes.getValue(attrs, SPACING_MODE);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public float getSpacingValue(Attributes attrs) {
        Object v = Attributes.getValue(attrs, SPACING_VALUE);
        return v == null ? 0f : ((Float) v).floatValue();
    }

    public Object getStyle(Attributes attrs) {
        // Returns the stored object unconverted: the boxed id after setStyle, setStyleIndex or
        // applyStyle, otherwise whatever is stored or null.
        return Attributes.getValue(attrs, STYLE);
    }

    public short[] getTabStops(Attributes attrs) {
        return (short[]) Attributes.getValue(attrs, TAB_STOPS);
    }

    public int getTextAlignment(Attributes attrs) {
        Object v = Attributes.getValue(attrs, TEXT_ALIGNMENT);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public short getWidthValue(Attributes attrs) {
        Object v = Attributes.getValue(attrs, WIDTH_VALUE);
        // The cast is to Short, so the value must be stored as a boxed short.
        return v == null ? (short) 0 : ((Short) v).shortValue();
    }

    public boolean hasLineNumbers(Attributes attrs) {
        Object v = Attributes.getValue(attrs, LINE_NUMBERS);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public boolean hasMarkInfo(Attributes attrs) {
        Object v = Attributes.getValue(attrs, MARK_INFO);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public boolean hasTextFlow(Attributes attrs) {
        Object v = Attributes.getValue(attrs, TEXT_FLOW);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public boolean isArrayEquation(Attributes attrs) {
        Object v = Attributes.getValue(attrs, ARRAY_EQUATION);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public boolean isAutoAdjustRightIndentWithGrid(Attributes attrs) {
        Object v = Attributes.getValue(attrs, AUTO_ADJUST_RIGHT_INDENT);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public boolean isAutoSpaceChineseDigits(Attributes attrs) {
        Object v = Attributes.getValue(attrs, AUTO_SPACE_DIGITS);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public boolean isAutoSpaceChineseEnglish(Attributes attrs) {
        Object v = Attributes.getValue(attrs, AUTO_SPACE_ENGLISH);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public boolean isChineseLineBreakRules(Attributes attrs) {
        Object v = Attributes.getValue(attrs, LINE_BREAK_RULES);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public boolean isFirstLineIndentRelative(Attributes attrs) {
        Object v = Attributes.getValue(attrs, FIRST_LINE_RELATIVE);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public boolean isFloatingTable(Attributes attrs) {
        Object v = Attributes.getValue(attrs, FLOATING_TABLE);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public boolean isHidden(Attributes attrs) {
        Object v = Attributes.getValue(attrs, HIDDEN);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public boolean isHyphenationSuppressed(Attributes attrs) {
        Object v = Attributes.getValue(attrs, HYPHENATION_SUPPRESSED);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public boolean isKeepLinesTogether(Attributes attrs) {
        Object v = Attributes.getValue(attrs, KEEP_LINES_TOGETHER);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public boolean isKeepWithNext(Attributes attrs) {
        Object v = Attributes.getValue(attrs, KEEP_WITH_NEXT);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public boolean isLeadingPunctuationCompressed(Attributes attrs) {
        Object v = Attributes.getValue(attrs, PUNCTUATION_COMPRESSED);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public boolean isLeftIndentRelative(Attributes attrs) {
        Object v = Attributes.getValue(attrs, INDENT_LEFT_RELATIVE);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public boolean isLineNumbersSuppressed(Attributes attrs) {
        Object v = Attributes.getValue(attrs, LINE_NUMBERS_SUPPRESSED);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public boolean isNoSpaceBetweenSameStyle(Attributes attrs) {
        Object v = Attributes.getValue(attrs, NO_SPACE_SAME_STYLE);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public boolean isPageBreakBefore(Attributes attrs) {
        Object v = Attributes.getValue(attrs, PAGE_BREAK_BEFORE);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public boolean isPunctuationControl(Attributes attrs) {
        Object v = Attributes.getValue(attrs, PUNCTUATION_CONTROL);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public boolean isRightIndentRelative(Attributes attrs) {
        Object v = Attributes.getValue(attrs, INDENT_RIGHT_RELATIVE);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public boolean isSnapToGrid(Attributes attrs) {
        Object v = Attributes.getValue(attrs, SNAP_TO_GRID);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public boolean isSpaceAfterAuto(Attributes attrs) {
        Object v = Attributes.getValue(attrs, SPACE_AFTER_AUTO);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public boolean isSpaceAfterRelative(Attributes attrs) {
        Object v = Attributes.getValue(attrs, SPACE_AFTER_RELATIVE);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public boolean isSpaceBeforeAuto(Attributes attrs) {
        Object v = Attributes.getValue(attrs, SPACE_BEFORE_AUTO);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public boolean isSpaceBeforeRelative(Attributes attrs) {
        Object v = Attributes.getValue(attrs, SPACE_BEFORE_RELATIVE);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public boolean isWesternDrawn(Attributes attrs) {
        Object v = Attributes.getValue(attrs, LATIN_DRAW);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public boolean isWidowControl(Attributes attrs) {
        Object v = Attributes.getValue(attrs, WIDOW_CONTROL);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public boolean isWordHyphenationAllowed(Attributes attrs) {
        Object v = Attributes.getValue(attrs, WORD_HYPHENATION);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public int[] getChildIndexes(Attributes attrs) {
        // getChildIndexes and getChildren use the same code, so both return the last array written
        // by setChildIndexes or setChildren.
        return (int[]) Attributes.getValue(attrs, CHILD_INDEXES);
    }

    public int[] getChildren(Attributes attrs) {
        return (int[]) Attributes.getValue(attrs, CHILDREN);
    }

    public int getNextIndex(Attributes attrs) {
        // INDEX is also END_INDEX, so this returns whatever setIndex or setEndIndex wrote last.
        Object v = Attributes.getValue(attrs, INDEX);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public int typeOf(Attributes attrs) {
        Object v = Attributes.getValue(attrs, KIND);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    // a scale that is not stored: LayoutMetrics then takes the default of its style
    private static final float NO_SCALE = Integer.MIN_VALUE;

    public float getBigScale(FormulaNode node) {
        // The scale readers from here down read the node's own attributes and return NO_SCALE, not
        // 0, when the code is absent, so an absent scale stays distinct from a stored 0.
        Object v = Attributes.getValue(node.getAttributes(), BIG_SCALE);
        return v == null ? NO_SCALE : ((Float) v).floatValue();
    }

    public float getFuncScale(FormulaNode node) {
        Object v = Attributes.getValue(node.getAttributes(), FUNC_SCALE);
        return v == null ? NO_SCALE : ((Float) v).floatValue();
    }

    public float getIndexScale(FormulaNode node) {
        Object v = Attributes.getValue(node.getAttributes(), INDEX_SCALE);
        return v == null ? NO_SCALE : ((Float) v).floatValue();
    }

    public float getLimitScale(FormulaNode node) {
        Object v = Attributes.getValue(node.getAttributes(), LIMIT_SCALE);
        return v == null ? NO_SCALE : ((Float) v).floatValue();
    }

    public float getScriptScale(FormulaNode node) {
        Object v = Attributes.getValue(node.getAttributes(), SCRIPT_SCALE);
        return v == null ? NO_SCALE : ((Float) v).floatValue();
    }

    public float getSubScale(FormulaNode node) {
        Object v = Attributes.getValue(node.getAttributes(), SUB_SCALE);
        return v == null ? NO_SCALE : ((Float) v).floatValue();
    }

    public float getSuperScale(FormulaNode node) {
        Object v = Attributes.getValue(node.getAttributes(), SUPER_SCALE);
        return v == null ? NO_SCALE : ((Float) v).floatValue();
    }

    /** The size style of an item (what setItemStyle writes): 100 normal, 101 to 106 the others. */
    public int getStyleCode(FormulaNode node) {
        Object v = Attributes.getValue(node.getAttributes(), ITEM_STYLE);
        // For a node without ITEM_STYLE this gives 100, while getGroup, which reads the same code,
        // gives 0.
        return v == null ? 100 : ((Integer) v).intValue();
    }

    public int[] getChildren(FormulaNode node) {
        return (int[]) Attributes.getValue(node.getAttributes(), CHILDREN);
    }

    public int getGroup(FormulaNode node) {
        Object v = Attributes.getValue(node.getAttributes(), ITEM_STYLE);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public int getNextIndex(FormulaNode node) {
        Object v = Attributes.getValue(node.getAttributes(), INDEX);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public int getPrevIndex(FormulaNode node) {
        Object v = Attributes.getValue(node.getAttributes(), INDEX_BEFORE);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public int getNodeType(FormulaNode node) {
        Object v = Attributes.getValue(node.getAttributes(), ELEMENT_TYPE);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public Object getSpecial(FormulaNode node) {
        return Attributes.getValue(node.getAttributes(), SPECIAL);
    }

    public boolean hasSlotFlag(FormulaNode node) {
        // Absent gives false; the flag is what setScriptOption writes.
        Object v = Attributes.getValue(node.getAttributes(), SCRIPT_OPTION);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public byte[] scriptSlots(FormulaNode node) {
        // Returns the byte array written by setScriptSlots, or null when none is stored.
        return (byte[]) Attributes.getValue(node.getAttributes(), SCRIPT_SLOTS);
    }

    public int[] childMarkers(FormulaNode node) {
        return (int[]) Attributes.getValue(node.getAttributes(), CHILD_INDEXES);
    }

    public int endMarker(FormulaNode node) {
        // END_INDEX is code 18, the same as INDEX, so endMarker and getNextIndex(node) always
        // return the same value.
        Object v = Attributes.getValue(node.getAttributes(), END_INDEX);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public int secondMarker(FormulaNode node) {
        Object v = Attributes.getValue(node.getAttributes(), PARENT_INDEX);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public int stackType(FormulaNode node) {
        // Reads MATRIX_ROWS, the value that setMatrixRows writes.
        Object v = Attributes.getValue(node.getAttributes(), MATRIX_ROWS);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public int typeOf(FormulaNode node) {
        // typeOf(node) and kindOf(node) read the same KIND code and return the same value.
        Object v = Attributes.getValue(node.getAttributes(), KIND);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public int kindOf(FormulaNode node) {
        Object v = Attributes.getValue(node.getAttributes(), KIND);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    // font type 12 sets a letter as text, 11 as a maths letter (setFontType in FormulaInput)
    public boolean isTextMode(FormulaNode node) {
        Object v = Attributes.getValue(node.getAttributes(), FONT_TYPE);
        // An absent font type, or any value other than 12, gives false, the same answer as type
        // 11.
        return v == null ? false : ((Integer) v).intValue() == 12;
    }

    public int getLeftType(FormulaNode node) {
        // OPEN_BRACKET is code 29, also TOP_INDEX, so this equals getTopIndex on the node's
        // attributes.
        Object v = Attributes.getValue(node.getAttributes(), OPEN_BRACKET);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public int getRightType(FormulaNode node) {
        Object v = Attributes.getValue(node.getAttributes(), CLOSE_BRACKET);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public Object getChangedAttributes(FormulaNode node) {
        return Attributes.getValue(node.getAttributes(), CHANGED);
    }

    public int getAttrType(int id) {
        // getAttrType and kindOf(int) make the same lookup on the registered style with that id.
        Object v = Attributes.getValue(getStyleAttributes(id), KIND);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public int kindOf(int id) {
        Object v = Attributes.getValue(getStyleAttributes(id), KIND);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public int getElementType(int id) {
        Object v = Attributes.getValue(getStyleAttributes(id), ELEMENT_TYPE);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public int getTemplateType(int id) {
        // TEMPLATE_TYPE is code 172, the same as FORMULA_TYPE, so this reads what setFormulaType
        // wrote into the set before it was registered.
        Object v = Attributes.getValue(getStyleAttributes(id), TEMPLATE_TYPE);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    /** The object a reference run stands for (what endAttrs stored), -1 when none. */
    public int indexOfRef(int id) {
        Object v = Attributes.getValue(getStyleAttributes(id), END);
        return v == null ? -1 : ((Integer) v).intValue();
    }

    public int getAttrRef(int id) {
        Object v = Attributes.getValue(getStyleAttributes(id), PARENT_INDEX);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public int getAttrValue(int id) {
        // Reads INDEX, so it matches getNextIndex on the same set.
        Object v = Attributes.getValue(getStyleAttributes(id), INDEX);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public void applyColor(AttrSet attrs, int value) {
        // Writes COLOR_INDEX, which getColorIndex reads; it leaves COLOR, which getColor reads,
        // untouched.
        attrs.setAttribute(COLOR_INDEX, value);
    }

    public void setCategory(AttrSet attrs, int value) {
        attrs.setAttribute(CATEGORY, value);
    }

    public void setStyleIndex(AttrSet attrs, int value) {
        // Unlike applyStyle, this writes the id without checking that a style is registered under
        // it.
        attrs.setAttribute(STYLE, value);
    }
    /**
     * The text, alignment, spacing, color and font of a run, read from its attributes.
     */
    public RunProperties getRunProperties(Attributes attrs) {
        // Absent values arrive as their getters' defaults: text, colour and font name null,
        // alignment 0, spacing and size 0f; the one-argument getColor used here has no black
        // fallback.
        return new RunProperties(getText(attrs), getHorizontalAlignment(attrs), getSpacing(attrs), getColor(attrs),
                getFontName(attrs), getFontSize(attrs));
    }

    /**
     * A set of its own holding the given attributes.
     */
    public AttrSet getAttributes(Attributes attrs) {
        // Each call returns a new AttrSet, never one held in styles.
        return new AttrSet(attrs);
    }

    /**
     * The attribute set registered under the given id.
     */
    public AttrSet getStyleAttributes(int id) {
        // Negative or too-large ids give null rather than throwing.
        return id >= 0 && id < styles.size() ? styles.get(id) : null;
    }

    public Color getColor(Attributes attrs, FormulaNode node) {
        // Falls back to the node's attributes but, unlike getColor(attrs, base), may still return
        // null.
        Color c = getColor(attrs);
        return c != null ? c : getColor(node.getAttributes());
    }

    public String getFontName(Attributes attrs, FormulaNode node) {
        String name = getFontName(attrs);
        // Same fallback as getColor(attrs, node): the run's font, else the node's, else null.
        return name != null ? name : getFontName(node.getAttributes());
    }

    public float getFontSize(Attributes attrs, FormulaNode node) {
        // Passes the node's attributes as the base, so the presence rule of getFontSize(attrs,
        // base) applies.
        return getFontSize(attrs, node.getAttributes());
    }

    /**
     * A node is plain when it carries no formula kind of its own.
     */
    public boolean isPlain(FormulaNode node) {
        // Presence decides: a node storing KIND 0 is not plain, although typeOf returns 0 for it
        // just as it does for a plain node.
        return Attributes.getValue(node.getAttributes(), KIND) == null;
    }

    // A border side is packed as {type, width, color high 16 bits, color low 16 bits}; the border
    // parameters as {left, top, right, bottom spacing, shadow}; a shading as {pattern, foreground
    // high, foreground low, background high, background low}; section attributes as pairs of
    // key and value.

    private static Color color(short[] p, int i) {
        // Needs two entries from i onward and returns null otherwise; each short is masked to 16
        // bits before joining, so {0x00FF, (short) 0x8000} gives 0x00FF8000, and new Color(int)
        // makes the result opaque.
        return p.length > i + 1 ? new Color(((p[i] & 0xFFFF) << 16) | (p[i + 1] & 0xFFFF)) : null;
    }

    private static int at(short[] p, int i) {
        // A null or too-short array gives 0; a short is sign-extended, so a stored (short) 0xFFFF
        // reads as -1.
        return p != null && p.length > i ? p[i] : 0;
    }

    private static int valueOf(short[] pairs, int key, int def) {
        // Steps through key and value pairs and returns the first match; an odd trailing entry is
        // never taken as a key, and a null array returns def.
        for (int i = 0; pairs != null && i + 1 < pairs.length; i += 2) {
            if (pairs[i] == key) {
                return pairs[i + 1];
            }
        }
        return def;
    }

    public int getBorderType(short[] side) {
        return at(side, 0);
    }

    public float getBorderWidth(short[] side) {
        // Returns the stored short widened to float, with no unit conversion.
        return at(side, 1);
    }

    public Color getBorderColor(short[] side) {
        // A null side gives null, and so does a side shorter than four entries, through color.
        return side == null ? null : color(side, 2);
    }

    public float getLeftSpacing(short[] params, boolean table) {
        return at(params, 0);
    }

    public float getTopSpacing(short[] params, boolean table) {
        return at(params, 1);
    }

    public float getRightSpacing(short[] params, boolean table) {
        return at(params, 2);
    }

    public float getBottomSpacing(short[] params, boolean table) {
        return at(params, 3);
    }

    public boolean hasShadow(short[] params) {
        // True when the fifth entry is non-zero; a missing fifth entry reads 0 and gives false.
        return at(params, 4) != 0;
    }

    public int getShadingPattern(short[] shading) {
        return at(shading, 0);
    }

    public Color getShadingForeground(short[] shading) {
        // The foreground is packed at entries 1 and 2 and the background at 3 and 4; an array too
        // short for either gives null for that colour.
        return shading == null ? null : color(shading, 1);
    }

    public Color getShadingBackground(short[] shading) {
        return shading == null ? null : color(shading, 3);
    }

    public int getGridType(short[] section) {
        // The section readers look up negative keys by exact match; a missing key yields 0, which
        // reads the same as a stored 0.
        return valueOf(section, -36, 0);
    }

    public float getCharPitch(short[] section) {
        return valueOf(section, -34, 0);
    }

    public float getLinePitch(short[] section) {
        return valueOf(section, -35, 0);
    }

    // Revision data is packed four ints a record: {author, type, date in seconds, id}.

    public int getRevisionCount(int[] revisions) {
        // Integer division ignores a trailing partial record: 10 ints give 2 records.
        return revisions == null ? 0 : revisions.length / 4;
    }

    public int getRevisionType(int[] revisions, int index) {
        // There is no bounds check: record index i reads element 4i + 1, and an index past the
        // last full record throws ArrayIndexOutOfBoundsException.
        return revisions[index * 4 + 1];
    }

    public long getRevisionDate(int[] revisions, int index) {
        // Multiplying by 1000L widens to long before the product, so large values convert
        // correctly; 3,000,000 seconds gives 3,000,000,000 milliseconds, which is beyond the int
        // range.
        return revisions[index * 4 + 2] * 1000L;
    }

    // Sheet-wide settings are kept in the default set of the sheet's document.

    private static boolean setting(FontSource sheet, int code) {
        // Reads the default set of the sheet's document, so the answer is the same for every run
        // in that document; an absent value gives false.
        Object v = Attributes.getValue(sheet.getDocument().getDefaultSet(), code);
        return v != null && ((Boolean) v).booleanValue();
    }

    /**
     * The five sheet-wide readers share that rule; the matching AttrSet setters write the same
     * codes into whatever set they are given.
     */
    public boolean isHalfWidthDistinguished(FontSource sheet) {
        return setting(sheet, HALF_WIDTH_DISTINGUISHED);
    }

    public boolean isIndependentRowAlign(FontSource sheet) {
        return setting(sheet, INDEPENDENT_ROW_ALIGN);
    }

    public boolean isNoHtmlSpacingAdjust(FontSource sheet) {
        return setting(sheet, NO_HTML_SPACING_ADJUST);
    }

    public boolean isNoWrapTableSplit(FontSource sheet) {
        return setting(sheet, NO_WRAP_TABLE_SPLIT);
    }

    public boolean isRowHeightToGrid(FontSource sheet) {
        return setting(sheet, ROW_HEIGHT_TO_GRID);
    }
}
