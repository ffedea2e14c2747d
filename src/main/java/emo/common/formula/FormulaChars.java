package emo.common.formula;

import app.format.symbols.SymbolTable;

/**
 * The characters written into the document text for a formula: the formula mark that carries the
 * formula's attributes, and the start and end marks around each of its items. They are the
 * characters that FormulaConverter reads in the text (0x12, 0x13 and 0x10).
 */
public interface FormulaChars {

    /**
     * This mark carries the formula's attributes. Item marks follow it.
     */
    String FORMULA_MARK = SymbolTable.STR_SYMBOL_12;

    String ITEM_START = SymbolTable.STR_SYMBOL_13;

    String ITEM_END = SymbolTable.STR_SYMBOL_10;
}
