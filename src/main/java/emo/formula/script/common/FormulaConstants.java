package emo.formula.script.common;

/**
 * Names shown in the formula input dialog's combos.
 */
public class FormulaConstants {

    /** Expression types: function, parametric, equation, table (typeCombo indexes 0 to 3). */
    public static final String[] exprTypeNames = {"\u51fd\u6570", "\u53c2\u6570\u65b9\u7a0b", "\u65b9\u7a0b", "\u8868\u683c"};

    /** Coordinate systems: rectangular, polar. */
    public static final String[] coordSystemNames = {"\u76f4\u89d2\u5750\u6807\u7cfb", "\u6781\u5750\u6807\u7cfb"};

    /** Function list categories: all, functions, constants (the lists of FormulaData). */
    public static final String[] categoryNames = {"\u5168\u90e8", "\u51fd\u6570", "\u5e38\u91cf"};
}
