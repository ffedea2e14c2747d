/*
 * Lays out a formula block whose children are themselves layout blocks, one per child node
 * reported by EditHelper. formatChildren, justifyChildren and alignChildren run the same walk:
 * each creates a child's block through ViewFactory, tags it with phase 0, 2 or 3, appends it and
 * recurses with the child's start, then takes the next start from that child's end. childCount,
 * set by each walk, also bounds paintChildren. seekPosition and getPositionAt put the caret only
 * inside editable children, and otherwise at the block's start or end. paint picks a color before
 * painting through the superclass.
 */
package emo.text.layout;

import emo.draw.util.ColorResolver;
import emo.doc.model.AttributeWriter;
import emo.wp.editor.AppContext;
import emo.layout.view.LayoutDispatcher;
import emo.core.layout.TableNode;
import emo.formula.convert.EditHelper;
import app.formula.LayoutMetrics;
import emo.system.ErrorLog;
import emo.system.MessageBox;
import emo.text.font.GraphicsContext;
import emo.text.model.Attributes;
import emo.text.model.DocumentEditor;
import emo.text.model.FormulaNode;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutNode;
import emo.text.layout.LayoutOptions;
import emo.text.layout.LayoutParams;

import java.awt.Color;

public abstract class BaseDivision extends LayoutBlock {

	public BaseDivision(FormulaNode node) {
		super(node);
	}

	@Override
	public void formatChildren(DocumentEditor editor, LayoutParams params, LayoutOptions options, LayoutContext context, FormulaNode parent, float x, float y, byte baseline, int direction, long limitStart, long startPos, long limitEnd, int level, boolean left2right, int type) {
		// childCount comes from the editor at startPos and later limits paintChildren. The first
		// child starts one position after startPos, past the block's own opening position.
		this.childCount = EditHelper.getChildCount(editor, startPos);
		long childStart = startPos + 1;
		long nextStart = 0;
		long childEnd = 0;
		FormulaNode child = null;
		LayoutBlock childBlock = null;
		for (int i = 0; i < childCount; i++) {
			child  = EditHelper.getChildAt(editor, startPos, i);
			nextStart = editor.getOffset(childStart);
			childEnd = editor.getEnd(childStart);			
			// For display types other than 14, 16 and 26, the dispatcher prepares each child over
			// its offset-to-end range before the child's block is built. For those three types
			// this step is skipped.
			if(params.blockStyle.displayType != 14
			&&	params.blockStyle.displayType != 16
			&&	params.blockStyle.displayType != 26){
				LayoutDispatcher.getInstance().prepare(editor, params, options, context, parent, child, this, nextStart, childEnd, level, 0);
			}
			childBlock = (LayoutBlock) ViewFactory.create(editor, child);
			// A missing block is logged with the child index. With layout debugging on, it is also
			// shown in a dialog.
			if (childBlock == null) {
				if(LineLayout.debugLayout){
					MessageBox.show("发生不可恢复的致命错误"+childStart+",T的子结点出现非F的异常情况！请保留现场，立刻联系user310或user292重现！");
				}
				ErrorLog.log("user292,EQUTemplateView.initView()," + i + " childView not a faucet");
			}
			
			// Phase 0 marks the format pass; justifyChildren and alignChildren repeat this loop
			// with phases 2 and 3.
			childBlock.setPhase((short) 0);
			addElement(childBlock);
			childBlock.formatChildren(editor, params, options, context, parent, x, y, baseline, direction, limitStart, childStart, limitEnd, level, left2right, type);
			// The next child starts where this child's block ends, so children are walked in
			// document order.
			childStart = childBlock.getEnd(editor);
		}
		// unitSize is recomputed once all children are laid out, as the scaled width taken from
		// the parent's start position times 1.54.
		unitSize = LayoutMetrics.computeScaledWidth(editor, this, getParent().getStart(editor)) * 1.54f;
	}
	
	@Override
	public void justifyChildren(DocumentEditor editor, LayoutParams params, LayoutOptions options, LayoutContext context, FormulaNode parent, float x, float y, byte baseline, int direction, long limitStart, long startPos, long limitEnd, int level, boolean left2right, int type) {
		this.childCount = EditHelper.getChildCount(editor, startPos);
		long childStart = startPos + 1;
		long nextStart = 0;
		long childEnd = 0;
		FormulaNode child = null;
		LayoutBlock childBlock = null;
		for (int i = 0; i < childCount; i++) {
			child  = EditHelper.getChildAt(editor, startPos, i);
			nextStart = editor.getOffset(childStart);
			childEnd = editor.getEnd(childStart);
			if(params.blockStyle.displayType != 14
			&&	params.blockStyle.displayType != 16
			&& 	params.blockStyle.displayType != 26){
				LayoutDispatcher.getInstance().prepare(editor, params, options, context, parent, child, this, nextStart, childEnd, level, 0);
			}
			childBlock = (LayoutBlock) ViewFactory.create(editor, child);
			if (childBlock == null) {
				if(LineLayout.debugLayout){
					MessageBox.show("发生不可恢复的致命错误"+childStart+",T的子结点出现非F的异常情况！请保留现场，立刻联系user310或user292重现！");
				}
				ErrorLog.log("user292,EQUTemplateView.initView()," + i + " childView not a faucet");
			}
			childBlock.setPhase((short) 2);
			addElement(childBlock);
			// Same walk as formatChildren, but each child runs its justify pass.
			childBlock.justifyChildren(editor, params, options, context, parent, x, y, baseline, direction, limitStart, childStart, limitEnd, level, left2right, type);
			childStart = childBlock.getEnd(editor);
		}
		unitSize = LayoutMetrics.computeScaledWidth(editor, this, getParent().getStart(editor)) * 1.54f;
	}

	@Override
	public void alignChildren(DocumentEditor editor, LayoutParams params, LayoutOptions options, LayoutContext context, FormulaNode parent, float x, float y, byte baseline, int direction, long limitStart, long startPos, long limitEnd, int level, boolean left2right, int type) {
		this.childCount = EditHelper.getChildCount(editor, startPos);
		long childStart = startPos + 1;
		long nextStart = 0;
		long childEnd = 0;
		FormulaNode child = null;
		LayoutBlock childBlock = null;
		for (int i = 0; i < childCount; i++) {
			child  = EditHelper.getChildAt(editor, startPos, i);
			nextStart = editor.getOffset(childStart);
			childEnd = editor.getEnd(childStart);
			if(params.blockStyle.displayType != 14
			&&	params.blockStyle.displayType != 16
			&&	params.blockStyle.displayType != 26){
				LayoutDispatcher.getInstance().prepare(editor, params, options, context, parent, child, this, nextStart, childEnd, level, 0);
			}
			childBlock = (LayoutBlock) ViewFactory.create(editor, child);
			if (childBlock == null) {
				if(LineLayout.debugLayout){
					MessageBox.show("发生不可恢复的致命错误"+childStart+",T的子结点出现非F的异常情况！请保留现场，立刻联系user310或user292重现！");
				}
				ErrorLog.log("user292,EQUTemplateView.initView()," + i + " childView not a faucet");
			}
			childBlock.setPhase((short) 3);
			addElement(childBlock);
			// Align pass of the same walk; the start of each next child again comes from this
			// child's end.
			childBlock.alignChildren(editor, params, options, context, parent, x, y, baseline, direction, limitStart, childStart, limitEnd, level, left2right, type);
			childStart = childBlock.getEnd(editor);
		}
		unitSize = LayoutMetrics.computeScaledWidth(editor, this, getParent().getStart(editor)) * 1.54f;
	}
	
	@Override
	public void paint(GraphicsContext g, float x, float y,float layoutWidth) {
		DocumentEditor editor = getRoot();
        Attributes attrs = getObject().getAttributes();
		// The color starts from the block's own attributes combined with the attribute at its
		// start position.
		Color color = editor.getAttributeWriter().getColor(attrs, editor.getAttribute(getStart(editor)));
		// In special editor types, types 8 and 11 force black. Other special types resolve the
		// color against the object of the nearest table ancestor.
		if (AppContext.isSpecial(editor.getCurrentType())) {
        	if (editor.getCurrentType() == 8 || editor.getCurrentType() == 11) {
				color = Color.black;
			}else {
	        	color = ColorResolver.resolveColor(attrs, findTableAncestor().getObject(), editor, false);
			}
        }
        g.setColor(color);
        super.paint(g, x, y,layoutWidth);
	}
	
	/**
	 * Walks up the parent chain and returns the first TableNode, or null when there is none.
	 */
	private LayoutNode findTableAncestor() {
		LayoutNode parent = getParent();
        while (parent != null && !(parent instanceof TableNode)) {
			parent = parent.getParent();
		}
        return parent;
	}
	
	@Override
	void paintChildren(GraphicsContext g, float x, float y,float layoutWidth) {
		// Only the first childCount siblings are painted, and all of them receive the same shifted
		// origin.
		float childX = x + this.offsetX; // 起始位置=当前x位+原点x偏移量
		float childY = y + this.offsetY;
		LayoutNode child = getFirstChild();
		for (int i = 0; i < childCount; i++) {
			child.paint(g, childX, childY,layoutWidth);
			child = child.getNext();
		}
	}

	@Override
	public long seekPosition(long startPos, boolean direction, boolean inclusive, boolean[] detector, boolean equal) {
		DocumentEditor editor = getRoot();
        // These are sentinels. -1 returns end - 1, the last position inside the block. -2 returns
        // the start itself when editMode is 1 and equal is false, and start + 1 otherwise;
        // detector[0] records which case applied.
        if (startPos == -1L) {
            detector[0] = false;
            return getEnd(editor) - 1;
        } else if (startPos == -2L) {
            if (editMode == 1 && !equal) {
                detector[0] = false;
                return getStart(editor);
            } else {
                detector[0] = true;
                return getStart(editor) + 1;
            }
        }
        long thisStart = getStart(editor);
        long thisEnd = getEnd(editor);
		// Boundary cases, for a block spanning 10 to 20: moving forward from 10 steps in to 11 and
		// the search continues; moving backward from 11 or 12 leaves to 10; moving forward from 19
		// leaves to 20.
		if (startPos == thisStart && direction) {	//公式最前端
			if(LineLayout.wrapEnabled){
				System.out.println("T____+1进T:"+getFirstChild().getStart(editor));
			}
			startPos = startPos + 1;
		} else if ((startPos == thisStart + 1 || startPos == thisStart + 2) && !direction) {	//公式F前
			if (LineLayout.wrapEnabled) {
				System.out.println("T____向前出T，thisStart:" + thisStart);
			}
			return thisStart;
		} else if (startPos == thisEnd - 1 && direction) {	//公式最后
			if (LineLayout.wrapEnabled) {
				System.out.println("T____向后出T，thisEnd:" + thisEnd);
			}
			return thisEnd;
		}
        AttributeWriter writer = getRoot().getAttributeWriter();
        // Children are scanned starting from the end the caret travels toward.
        LayoutNode child = direction ? getFirstChild() : getLastChild();
        long childStart = 0;
        long childEnd = 0;
        while (child != null) {
            childStart = child.getStart(editor);
            childEnd = child.getEnd(editor);
            
        	// A child is considered when startPos lies strictly inside it, on its end while moving
        	// backward, or on its start while moving forward.
        	if ((childStart < startPos && startPos < childEnd) || (startPos == childEnd && !direction)
    				|| (startPos == childStart && direction)) {
        		// At a child's inner edge the caret jumps to the neighbouring child. With no
        		// neighbour at the first or last child, the caret leaves this block.
        		if (((startPos == childStart + 1 && !direction)|| (startPos == childEnd - 1 && direction))) {
                   	child = direction ? child.getNext() : child.getPrevious();
                   	if (child == null) {
                   		return direction ? thisEnd : thisStart;
                   	}
                   	startPos = direction ? child.getStart(editor) : child.getEnd(editor);
                   	continue;
        		}
				
            	// An editable child resolves the move itself. A read-only child is skipped by
            	// moving startPos to its far edge in the travel direction, so the scan continues
            	// with the next sibling.
            	if (writer.isEditable(child.getObject().getAttributes())) {
                    if (LineLayout.wrapEnabled) {
						System.out.print("T____找到可编辑F:"+startPos +" | ");
                	}
                    
                    return child.seekPosition(startPos, direction, inclusive, detector, equal);
                }
            	startPos = direction ? childEnd : childStart;
                if (LineLayout.wrapEnabled) {
					System.out.print("T____当前F只读，继续搜索可编辑F，更新pos为"+startPos+" | ");
            	}
                
            }
            child = direction ? child.getNext() : child.getPrevious();
        }
        System.out.println("@@@@@@@@@@@T_____没有找到相应F，出T，可能存在潜在问题："+(direction ? thisEnd : thisStart));
        // When no child takes the position, the caret leaves the block at the end it was moving
        // toward.
        return direction ? thisEnd : thisStart;
	}

	@Override
	public long getPositionAt(float x, float y, boolean[] detector, boolean format) {
		float localX = x - this.offsetX; // 原点x，y位置修正
		float localY = y - this.offsetY;
		int childIndex = childIndexAt(localX, localY); // 获取该位置F序号
		// When the point hits no child, the block is split at its middle. For directions 0 and 1
		// the split uses x, for 2 it uses y, and otherwise it uses y with the upper half mapped to
		// the end. For example, with width 40, localX 25 in direction 0 gives the end.
		if (childIndex == -1) {
			boolean atEnd = false;
			if (direction == 0 || direction == 1) {
				atEnd = (localX >= getWidth() / 2.0f);
			} else if (direction == 2) {
				atEnd = (localY >= getHeight() / 2.0f);
			} else {
				atEnd = (localY < getHeight() / 2.0f);
			}
			return atEnd ? getEnd(getRoot()) : getStart(getRoot());
		}
		LayoutNode child = LayoutUtil.advance(this, childIndex);
		AttributeWriter writer = getRoot().getAttributeWriter();
		// A read-only child is never entered; the same half-split chooses between the block's
		// start and end.
		if (!writer.isEditable(child.getObject().getAttributes())) { //只读
			boolean atEnd = false;
			if (direction == 0 || direction == 1) {
				atEnd = (localX >= getWidth() / 2.0f);
			} else if (direction == 2) {
				atEnd = (localY >= getHeight() / 2.0f);
			} else {
				atEnd = (localY < getHeight() / 2.0f);
			}
			return atEnd ? getEnd(getRoot()) : getStart(getRoot());
		}
		// The child receives block-local coordinates, with the offsets already removed.
		return child.getPositionAt(localX, localY, detector, format);
	}
}
