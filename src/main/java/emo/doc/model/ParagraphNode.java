package emo.doc.model;

import emo.text.model.FormulaNode;

/**
 * 段落节点
 */
public interface ParagraphNode extends FormulaNode {
}
