/*
 * Draws a bracket shape at two opposite ends of a formula's content group and sizes the box to
 * hold them. The format, justify and align passes each run the base pass first and then recompute
 * the same values from the group's extents. These values are the two extents, the two bracket
 * sizes and the group's insets. Format adds the bracket sizes to the width, while justify and
 * align add them to the height. The sizes are kept in fields so that paintBorder can place each
 * bracket after layout, with the slot for each bracket chosen by orientation.
 */
package emo.text.layout;

import emo.doc.model.AttributeWriter;
import emo.text.font.GraphicsContext;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutOptions;
import emo.text.layout.LayoutParams;
import emo.text.model.Attributes;
import emo.text.model.DocumentEditor;
import emo.text.model.FormulaNode;

/**
 * 公式中的数学边框
 */
public class BracketBorder extends BaseDivision {
	
	/**
	 * 顶部括号的尺寸
	 */
	private float topHeight;
	/**
	 * 底部括号的尺寸
	 */
	private float bottomHeight;
	
	public BracketBorder(FormulaNode node) {
		super(node);
	}

	@Override
	public int getTypeId() {
		return 53;
	}
	
    @Override
    String getTypeName(){
    	return "T_Bracket";
    }
	
    @Override
    public void formatChildren(DocumentEditor editor, LayoutParams layoutParams,
    		final LayoutOptions layoutOptions, LayoutContext layoutContext,
    		FormulaNode parent, float availableWidth, float availableHeight, byte fontStyle,
    		int index, long startPos, long endPos, long savedPos, int level, boolean isFormula, int surplusLevel) {

    	// 处理数学公式
    	super.formatChildren(editor, layoutParams, layoutOptions, layoutContext, parent, availableWidth, availableHeight, fontStyle, index, startPos, endPos, savedPos, level, isFormula, surplusLevel);

    	// 括弧间距
    	float bracketSpace= 0.1f;
		// Gap between a bracket and the content, 0.1 of the unit size; with unitSize 20 it is 2,
		// and it is counted once per bracket.
		float pulp = unitSize * bracketSpace;
		// 上下间距
		float upperLow = 0.1f * unitSize;
    	
    	// 多行时以内容的中线为基准，上下各偏移 0.29 倍缩放值
    	TextGroup group = (TextGroup)this.getBlock();
    	// A single child keeps the group's own split, each side widened by upperLow. For several
    	// children the total is split evenly and shifted by 0.29 unit. Example with group 6/10 and
    	// unitSize 20: each side is 16/2+2 = 10, the indent is 5.8, giving 15.8 and 4.2; the sum
    	// stays 20.
    	if ( group.isSingleChild() ){
    		leftWidth = group.leftWidth + upperLow;
    		rightWidth = group.rightWidth + upperLow;
    	}else{
    		leftWidth = rightWidth = (group.leftWidth + group.rightWidth) / 2 + upperLow;
			float indent = this.unitSize * 0.29f;
			leftWidth += indent;
			rightWidth -= indent;
    	}
    	
    	AttributeWriter writer = this.getRoot().getAttributeWriter();
    	Attributes attributes = getObject().getAttributes();
    	// Indices for the first and second bracket; paintBorder treats -1 as no bracket on that
    	// side.
    	int lefthand = writer.getTopIndex(attributes);
    	int righthand = writer.getBottomIndex(attributes);
    	
    	// Both sizes scale with the full content extent (leftWidth+rightWidth), so taller content
    	// gets larger brackets.
    	this.topHeight = LayoutUtil.computeBracketSize(group.leftWidth + group.rightWidth, unitSize, lefthand, group.isSingleChild());	
    	this.bottomHeight = LayoutUtil.computeBracketSize(group.leftWidth + group.rightWidth, unitSize, righthand, group.isSingleChild());
    			
    	// Reserves room for the first bracket plus its gap on one side of the content, and only
    	// the small upperLow margin on the other.
    	group.setTopInset(this.topHeight + pulp);
		group.setBottomInset(upperLow);
    	
	    // Example: bracket sizes 4 and 4, pulp 2 and content width 30 give 4+2+30+4+2 = 42.
	    this.width = this.topHeight + pulp + group.getContentWidth() + this.bottomHeight + pulp;
        this.height = leftWidth + rightWidth;
    }
    
    @Override
    public void justifyChildren(DocumentEditor editor,
    		LayoutParams layoutParams, final LayoutOptions layoutOptions,
    		LayoutContext layoutContext, FormulaNode parent,
    		float availableWidth, float availableHeight, byte computeMode, int index,
    		long startPos, long endPos, long savedPos, int level,
    		boolean isFormula, int surplusLevel) {

    	super.justifyChildren(editor, layoutParams, layoutOptions, layoutContext, parent,
				availableWidth, availableHeight, computeMode, index, startPos,
				endPos, savedPos,  level, isFormula, surplusLevel);

    	// 括弧间距
    	float bracketSpace= 0.1f;
		float pulp = unitSize * bracketSpace;
		// 上下间距
		float upperLow = 0.1f * unitSize;
    	
    	TextGroup group = (TextGroup)this.getBlock();
    	  
    	if ( group.isSingleChild() ){
    		leftWidth = group.leftWidth + upperLow;
    		rightWidth = group.rightWidth + upperLow;
    	}else{
    		leftWidth = rightWidth = (group.leftWidth + group.rightWidth) / 2 + upperLow;
			float indent = this.unitSize * 0.29f;
			leftWidth += indent;
			rightWidth -= indent;
    	}
    	
    	AttributeWriter writer = this.getRoot().getAttributeWriter();
    	Attributes attributes = getObject().getAttributes();
    	int lefthand = writer.getTopIndex(attributes);
    	int righthand = writer.getBottomIndex(attributes);
    	
    	this.topHeight = LayoutUtil.computeBracketSize(group.leftWidth + group.rightWidth, unitSize, lefthand, group.isSingleChild());	
    	this.bottomHeight = LayoutUtil.computeBracketSize(group.leftWidth + group.rightWidth, unitSize, righthand, group.isSingleChild());
    	
    	// In this pass the bottom inset is derived from topHeight, and the top inset gets only
    	// upperLow.
    	group.setBottomInset(this.topHeight + pulp);
		group.setTopInset(upperLow);
    	
    	// The height adds both bracket sizes and two gaps to the content height, and the width is
    	// the extent sum computed above.
    	this.height = this.topHeight + pulp + group.getContentHeight() + this.bottomHeight + pulp;
        this.width = leftWidth + rightWidth;
    }

    @Override
    public void alignChildren(DocumentEditor editor,
    		LayoutParams layoutParams, final LayoutOptions layoutOptions,
    		LayoutContext layoutContext, FormulaNode parent,
    		float availableWidth, float availableHeight, byte computeMode, int index,
    		long startPos, long endPos, long savedPos, int level,
    		boolean isFormula, int surplusLevel) {

    	super.alignChildren(editor, layoutParams, layoutOptions, layoutContext, parent,
				availableWidth, availableHeight, computeMode, index, startPos,
				endPos, savedPos,  level, isFormula, surplusLevel);

    	// 括弧间距
    	float bracketSpace= 0.1f;
		float pulp = unitSize * bracketSpace;
		// 上下间距
		float upperLow = 0.1f * unitSize;
    	
    	TextGroup group = (TextGroup)this.getBlock();
    	
    	if ( group.isSingleChild() ){
    		leftWidth = group.leftWidth + upperLow;
    		rightWidth = group.rightWidth + upperLow;
    	}else{
    		leftWidth = rightWidth = (group.leftWidth + group.rightWidth) / 2 + upperLow;
			float indent = this.unitSize * 0.29f;
			leftWidth += indent;
			rightWidth -= indent;
    	}
    	
    	AttributeWriter writer = this.getRoot().getAttributeWriter();
    	Attributes attributes = getObject().getAttributes();
    	int lefthand = writer.getTopIndex(attributes);
    	int righthand = writer.getBottomIndex(attributes);
    	
    	this.topHeight = LayoutUtil.computeBracketSize(group.leftWidth + group.rightWidth, unitSize, lefthand, group.isSingleChild());	
    	this.bottomHeight = LayoutUtil.computeBracketSize(group.leftWidth + group.rightWidth, unitSize, righthand, group.isSingleChild());
    	
    	// In the align pass the bottom inset is derived from bottomHeight plus the gap.
    	group.setBottomInset(this.bottomHeight + pulp);
		group.setTopInset(upperLow);

    	this.height = this.topHeight + pulp + group.getContentHeight() + this.bottomHeight + pulp;
        this.width = leftWidth + rightWidth;
    }
    
    @Override
    void paintBorder(GraphicsContext gc, float x, float y, float style) {
    	super.paintBorder(gc, x, y, style);

    	// The box origin is the given point shifted by this node's layout offset.
    	float left = x + offsetX;
    	float top = y + offsetY;

    	AttributeWriter writer = this.getRoot().getAttributeWriter();
    	Attributes attributes = getObject().getAttributes();
    	int lefthand = writer.getTopIndex(attributes);
    	int righthand = writer.getBottomIndex(attributes);

    	// Stroke width is 0.03 of the unit size, so 0.6 when unitSize is 20.
    	float borderWidth = unitSize * 0.03f;
    	
    	//--------------------------------------------
    	// 绘制左括号
    	//--------------------------------------------
    	if (lefthand != -1) {
    		// With orientation 0 or 1 the first bracket fills a strip topHeight wide at the left
    		// edge. With 2 it fills a strip topHeight tall at the top, and otherwise the same
    		// strip at the bottom.
    		if (this.orientation != 0 && this.orientation != 1) {
    			if (this.orientation == 2) {
    				drawer.drawCorner(gc, left, top, left + this.leftWidth + this.rightWidth, top + this.topHeight, borderWidth, lefthand, this.orientation);
    			} else {
    				drawer.drawCorner(gc, left, top + this.height - this.topHeight, left + this.leftWidth + this.rightWidth, top + this.height, borderWidth, lefthand, this.orientation);
    			}
    		} else {
    			drawer.drawCorner(gc, left, top, left + this.topHeight, top + this.leftWidth + this.rightWidth, borderWidth, lefthand, this.orientation);
    		}
    	}
    	//--------------------------------------------
    	// 绘制右括号
    	//--------------------------------------------
    	if ( righthand != -1) {
    		// The second bracket mirrors the first. With orientation 0 or 1 it goes in a strip
    		// bottomHeight wide at the right edge, with 2 at the bottom, and otherwise at the top.
    		if (this.orientation != 0 && this.orientation != 1) {
    			if (this.orientation == 2) {
    				drawer.drawEdge(gc, left, top + this.height - this.bottomHeight, left + this.width, top + this.height, borderWidth, righthand, this.orientation);
    			} else {
    				drawer.drawEdge(gc, left, top, left + this.width, top + this.bottomHeight, borderWidth, righthand, this.orientation);
    			}
    		} else {
    			drawer.drawEdge(gc, left + this.width - this.bottomHeight, top, left + this.width, top + this.leftWidth + this.rightWidth, borderWidth, righthand, this.orientation);
    		}
    	}
    }
}
