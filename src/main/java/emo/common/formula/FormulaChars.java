package emo.common.formula;

/**
 * The characters written into the document text for a formula: the formula mark that carries the
 * formula's attributes, and the start and end marks around each of its items.
 */
public interface FormulaChars {

    String FORMULA_MARK = "\uE000";

    String ITEM_START = "\uE001";

    String ITEM_END = "\uE002";
}
