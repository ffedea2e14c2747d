package emo.doc.model;

import emo.text.model.FormulaNode;

/**
 * The node of a paragraph in a document's element tree; its runs follow it.
 */
public interface ParagraphElement extends FormulaNode {
}
