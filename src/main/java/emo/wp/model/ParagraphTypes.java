/*
 * Classifies paragraphs by one attribute code in their own attributes.
 */
package emo.wp.model;

import emo.doc.model.FontSource;
import emo.text.model.Attributes;
import emo.text.model.FormulaNode;

/**
 * 段落的种类
 */
public class ParagraphTypes {
    /**
     * 段落自身属性中存放图形序号的属性码
     */
    public static final int SHAPE_INDEX = 16048;

    /**
     * 段落带有图形序号（不小于0）时是图形段落
     */
    public static boolean isShapeParagraph(FormulaNode node, FontSource source) {
        // The paragraph is a shape paragraph only when SHAPE_INDEX holds an Integer of 0 or more.
        // Missing attributes, a non-Integer value, or -1 all give false.
        Attributes attrs = node.getAttributes();
        if (attrs == null) {
            return false;
        }
        Object v = attrs.getAttribute(SHAPE_INDEX);
        return v instanceof Integer && ((Integer) v).intValue() >= 0;
    }
}
