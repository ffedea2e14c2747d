/*
 * Adjusts caret and selection inside formulas, and computes scale factors for formula layout.
 * adjustSelection climbs the formula tree from dot and mark with collectLevelOffsets, compares how
 * deep each one sits, and widens the selection to whole item blocks. It finds block bounds with
 * getEndOffset, findSiblingStart and getParentStartOffset2, which all branch on attribute types
 * read from the AttributeWriter. computeStyleCode and computeScaledWidth walk layout nodes up to
 * the type-50 root and fold style codes together with mergeStyle. getStyleScale turns the final
 * code into a factor, trying the node's own scale first, then the table kept in AppContext, then
 * built-in defaults.
 */
package app.formula;

import emo.graphics.objects.DrawingObject;
import emo.graphics.objects.SolidContentInterface;
import emo.app.AppContext;
import emo.text.layout.LineLayout;
import emo.text.layout.LayoutBlock;
import emo.text.layout.EquationRootView;
import emo.formula.convert.EditHelper;
import emo.system.MessageBox;
import emo.system.ErrorLog;
import emo.richtext.model.RichTextContainer;
import emo.doc.layout.MeasureUtil;
import emo.doc.model.AttributeWriter;
import emo.text.control.DocumentContext;
import emo.textbox.view.TextCaret;
import emo.text.layout.LayoutNode;
import emo.text.model.FormulaNode;
import emo.text.model.DocumentEditor;

import java.util.ArrayList;

public class LayoutMetrics {

	/**
	 * 根据dot和mark所在的公式层次调整选区，使选区扩展到完整的公式项块。
	 */
	public static void adjustSelection(DocumentContext doc, long dot, long temp2, long mark) {

		DocumentEditor editor = doc.getDocument();
		// Both ends are checked first, so the costly ancestor walks below only run when at least
		// one end lies in formula content.
		boolean dot_isCP = EditHelper.isContentAt(editor, dot);
		boolean mark_isCP = EditHelper.isContentAt(editor, mark);

		// dot和mark都不是公式内容时直接返回
		if (!(dot_isCP || mark_isCP)) {
			return;
		}
		
		AttributeWriter aw = editor.getAttributeWriter();

		boolean debug = false;

		// Ancestor offsets of dot are filled in nearest parent first. The returned count is how
		// many of those parents do not have attribute 10003, and it serves as the nesting depth
		// compared against mark's depth below.
		ArrayList al_dot = new ArrayList();
		int dot_outTimes = 0;
		if (dot_isCP)
			dot_outTimes = collectLevelOffsets(al_dot, editor, aw, dot);

		ArrayList al_mark = new ArrayList();
		int mark_outTimes = 0;
		if (mark_isCP)
			mark_outTimes = collectLevelOffsets(al_mark, editor, aw, mark);
		TextCaret mf = doc.getCaret();

		// With mark at depth 0, only dot's depth matters. Depth 0 returns at once, and depth 1 is
		// handled by snapping dot to the root's start or end markers.
		if (mark_outTimes == 0) {
			if(dot_outTimes == 0){//dot在公式框外
				return;
			}else if (dot_outTimes == 1) {// dot到了公式根节点。

				// 指针位置前扇区开始的offset
				long dot_sector_beginOff = EditHelper.getParagraphOffset(editor, dot);
				// 指针位置前扇区结束的offset
				long dot_sector_endOff = getEndOffset(editor, aw, dot_sector_beginOff);

				// Example moving right with the root spanning 10 to 20: when dot is 11, it jumps
				// to the end of the item at 11, and if that end is 19 it goes on to 20 so the root
				// end marker is included.
				if (dot > mark) {// 向mark右方移动
					if (dot == dot_sector_beginOff + 1) {// 位于根节点开始符后面
						long dot_substract_one = getEndOffset(editor, aw, dot);
						if (dot_substract_one == (dot_sector_endOff - 1)) {
							// 在倒数第二个位置，直接移到末尾
							dot_substract_one = dot_sector_endOff;
						}
						mf.setDot(dot_substract_one);
						doc.getSelectionModel().select(true, dot_substract_one, mark, false,false);
					} else if (dot == dot_sector_endOff - 1) {// 位于根节点终结符前面
						long dot_substract_one = dot_sector_endOff;
						mf.setDot(dot_substract_one);
						doc.getSelectionModel().select(true, dot_substract_one, mark, false,false);
					}
				} else {// 向mark左方移动
					// This is a separate if, not an else-if, so the check at the root end still
					// runs after dot has been moved to the root start.
					if (dot == dot_sector_beginOff + 1) {// 位于根节点开始符后面
						dot = dot_sector_beginOff;
						mf.setDot(dot);
						doc.getSelectionModel().select(true, dot, mark, false,false);
					}
					if (dot == dot_sector_endOff - 1) {// 位于根节点终结符前面
						// The search starts from dot-1, one position before dot, to find the start
						// of the top-level item that dot sits after. If that item is the first
						// one, at begin+1, the whole root from begin is taken.
						long moveLeftOne = findSiblingStart(editor, aw, dot-1);		
						if (moveLeftOne == dot_sector_beginOff+1)
							moveLeftOne = dot_sector_beginOff ;
						mf.setDot(moveLeftOne);
						doc.getSelectionModel().select(true, moveLeftOne, mark, false,false);

					}

				}
				return;
			}

		} else if (mark_outTimes == 1) {// mark 到了根节点后面
			// When mark has depth 1, every dot depth of 0 or 1 leaves the selection as it is. A
			// deeper dot falls through to the code below.
			if (dot_outTimes == 0) {
				// 反向移动(可以逃逸出去)
				return;
			}
			if (dot_outTimes == 1) { // 同向移动,反向移动（可以逃逸出去）
				return;
			}

		} else if (mark_outTimes > 1) {// mark到了根节点子节点里，根节点offset在al_mark的最后一位

			// Both ends are nested below the top level, so the shared depth comparison after this
			// block handles them.
			if (dot_outTimes > 1)// mark，dot同向移动
			{
				// dot，mark都到了根节点的子节点里，交由后面的逻辑处理

			} else {
				if (debug)
					System.out.println("dot都在公式外或者在公式顶层,mark在公式内");
				// dot，mark相对运动，重置mark为其所在项块的起始或结束offset
				long mark_new = -1;
				long dot_new = -1;

				if (dot_outTimes == 0) {// 如果dot在公式外面
					// When dot is outside the formula, the block for mark runs from its paragraph
					// offset to the end that getEndOffset finds from there.
					mark_new = EditHelper.getParagraphOffset(editor, mark);
					dot_new = getEndOffset(editor, aw, mark_new);
				} else if (dot_outTimes == 1) {// 如果dot在公式的顶层
					// Example: al_mark has 4 entries and al_dot has 1, so the index is 4-1-1 = 2,
					// the third ancestor of mark.
					int i = computeSiblingIndex(al_mark.size(), al_dot.size());
					mark_new = (((Long) al_mark.get(i)).longValue());
					dot_new = getEndOffset(editor, aw, mark_new);
				}
				if (debug)
					System.out.println("dot都在公式外或者在公式顶层,mark在公式内，而且不在顶层,mark修正 " + mark_new + "  " + dot_new);

				// Mark snaps to the side away from dot: the block start when dot moves right, the
				// block end when it moves left.
				if (dot > mark) {
					long mark_sub_one = mark_new;
					mf.setMark(mark_sub_one);
					doc.getSelectionModel().select(true, dot, mark_sub_one, false,false);
				} else {
					long mark_plus_one = dot_new;
					mf.setMark(mark_plus_one);
					doc.getSelectionModel().select(true, dot, mark_plus_one, false,false);
				}

				return;
			}
		}

		// dot和mark层次相同
		if ((mark_outTimes == dot_outTimes)) {
			if (debug)
				System.out.println("同层移动");

			// Index 0 is the nearest parent. If it is equal for both ends, they already share a
			// block and nothing changes.
			if (al_mark.get(0).equals(al_dot.get(0))) {
				if (debug)
					System.out.println("dot移动有效，同层同父直接返回");
				return;
			} else {
				//同层异父，dot，mark同时扩大
				if (debug)
					System.out.println("同层不同父，dot，mark都扩大");
				// Both depths are greater than 1 on this path, and al_mark has at least as many
				// entries as mark's depth, so index 1, the grandparent, always exists.
				long d = ((Long) al_mark.get(1)).longValue();
				long m = getEndOffset(editor, aw, d);
				long dot_new;
				long mark_new;

				// The direction comes from comparing dot with temp2, not with mark, and it decides
				// which end takes the block start.
				if (dot > temp2) {
					dot_new = m;
					mark_new = d;

					if (debug)
						System.out.println("同层不同父，dot扩大到" + dot_new + "，mark扩大到" + mark_new + "，正在向 右 移动");
				} else {
					dot_new = d;
					mark_new = m;

					if (debug)
						System.out.println("同层不同父，dot扩大到" + dot_new + "，mark扩大到" + mark_new + "，正在向 左 移动");

				}
				mf.setDot(dot_new);
				mf.setMark(mark_new);
				doc.getSelectionModel().select(true, dot_new, mark_new, false,false);
				return;
			}
			// 由上层向下层移动
		} else if (dot_outTimes > mark_outTimes) {

			if (debug)
				System.out.println("由上层向下层移动");
			// dot is nested deeper than mark. It is widened to the ancestor block found by index,
			// for example al_dot size 5 and al_mark size 2 give index 2.
			int i = computeSiblingIndex(al_dot.size(), al_mark.size());
			long _dot = (((Long) al_dot.get(i)).longValue());
			if (dot > mark) {
				long dot_new = getEndOffset(editor, aw, _dot);
				if (debug)
					System.out.println("由上层向下层移动，dot扩大到" + dot_new + "，正在向 右 移动");

				mf.setDot(dot_new);

				doc.getSelectionModel().select(true, dot_new, mark, false,false);
			} else {
				long dot_new = _dot;
				if (debug)
					System.out.println("由上层向下层移动，dot扩大到" + dot_new + "，正在向 左 移动");

				mf.setDot(dot_new);

				doc.getSelectionModel().select(true, dot_new, mark, false,false);
			}

			return;

			// 由下层向上层移动
		} else {

			if (debug)
				System.out.println("由下层向上层移动");
			// mark is deeper. Its ancestor block at the computed index sets the range, and dot
			// goes to the side matching the direction of movement.
			int i = computeSiblingIndex(al_mark.size(), al_dot.size());
			long _mark = (((Long) al_mark.get(i)).longValue());
			long end_off = getEndOffset(editor, aw, _mark);
			long dot_new;

			if (dot > temp2) {
				dot_new = end_off;
				// mark is moved to the opposite bound of the same block, so the selection covers
				// the whole block.
				if (mark_outTimes > 1) {
					mark = _mark;
					mf.setMark(mark);
				}
				if (debug)
					System.out.println("由下层向上层移动，dot扩大到" + dot_new + "，mark扩大到" + mark + "，正在向 右 移动");
			} else {
				dot_new = _mark;
				if (mark_outTimes > 1) {
					mark = end_off;
					mf.setMark(mark);
				}
				if (debug)
					System.out.println("由下层向上层移动，dot扩大到" + dot_new + "，mark扩大到" + mark + "，正在向 左 移动");
			}
			mf.setDot(dot_new);
			doc.getSelectionModel().select(true, dot_new, mark, false,false);
		}
	}

	/**
	 * 返回len减去层数（层数为0时按1计）再减一得到的下标
	 */
	private static int computeSiblingIndex(int len, int dot) {
		// A depth of 0 counts as 1, so the index is never len-1 and always leaves out at least the
		// last entry.
		dot = dot == 0?1:dot;
		return len - dot - 1;
	}


	/**
	 * 获取某根节点中结束位置
	 * @param aw
	 * @param offset：某个位置
	 * @return：返回该位置的根节点中结束位置
	 */
	public static long getEndOffset(DocumentEditor editor, AttributeWriter aw, long offset) {

		FormulaNode cNode = editor.getNodeAt(offset);
		int currentDotAttr = aw.getAttrType(cNode.getAttrId());

		// For attribute 10004 or 10005 the end is simply the next position, with no tree walk.
		if (currentDotAttr == 10004 || currentDotAttr == 10005)
			return offset + 1;

		// The walk climbs parents until it meets 10002 or 10001. A 10001 node returns the marker
		// its value points to, and a 10002 node returns the marker of its last child.
		while (currentDotAttr != 10002) {
			if (currentDotAttr == 10001) {
				long _off = editor.markerOffset(aw.getAttrValue(cNode.getAttrId()));
				return _off;

			} else {
				// 否则转到父节点继续查找
				offset = getParentStartOffset2(editor, offset);
				cNode = editor.getNodeAt(offset);
				currentDotAttr = aw.getAttrType(cNode.getAttrId());

			}
		}
		// This is reached only once the attribute is 10002, and the end is taken from the marker
		// on the last child under that offset.
		int child = EditHelper.getChildCount(editor, offset) - 1;
		cNode = EditHelper.getChildAt(editor, offset, child);

		offset = editor.markerOffset(aw.getAttrValue(cNode.getAttrId()));
		return offset;

	}

	/**
	 * 沿父节点向上查找，直到父节点为公式根节点开始处
	 * @param aw
	 * @param offset 开始查找的位置
	 * @return 父节点为公式根节点开始处的offset
	 */
	public static long findSiblingStart(DocumentEditor editor, AttributeWriter aw, long offset) {

		long off_logical = 0;
		// The loop ends only when a parent has attribute 10001. If no such ancestor exists,
		// getParentStartOffset2 eventually throws once the offset drops below zero.
		while (true) {
			int currentAttr;
			FormulaNode cNode;

			// 获取父节点的offset
			off_logical = getParentStartOffset2(editor, offset);
			cNode = editor.getNodeAt(off_logical);
			currentAttr = aw.getAttrType(cNode.getAttrId());

			// 如果父节点offset的属性是根节点开始，就返回当前的offset
			if (currentAttr == 10001)
				return offset;

			// 否则选择父offset作为当前offset继续查找
			offset = off_logical;
		}
	}

	/**
	 * 沿父节点向上查找，直到公式根节点开始处或段落起始位置，并将经过的offset依次加入al
	 * @param editor
	 * @param aw
	 * @param al
	 * @param offset 开始查找的位置
	 * @return 经过的属性不是公式根引用的父节点个数
	 */
	public static int collectLevelOffsets(ArrayList al, DocumentEditor editor, AttributeWriter aw, long offset) {
		// The walk stops either at a 10001 node or once offset is no longer past the paragraph
		// start. Each parent is recorded before the depth is counted.
		int currentDotAttr = aw.getAttrType(editor.getNodeAt(offset).getAttrId());
		long paragraph = EditHelper.getParagraphOffset(editor, offset);
		int out = 0;
		while(true) {
			if(currentDotAttr == 10001){// 如果offset处的属性是根节点开始就返回
				break;
			}
			if(!(paragraph<offset)){//未进入公式
				break;
			}
			
			// 获取父节点的offset
			offset = getParentStartOffset2(editor, offset);
			// 重新获取父节点的offset处的属性
			currentDotAttr = aw.getAttrType(editor.getNodeAt(offset).getAttrId());
			// 记录下当前的offset
			al.add(offset);

			//记录出入公式次数
			if(currentDotAttr!=10003)
				out++;
		}
	return out;
	}
	
	
	
	/**
	 * 向前查找offset所在父节点的起始offset
	 */
	public static long getParentStartOffset2(DocumentEditor editor, long offset) {

		// start_off keeps the original position, because the loop below overwrites offset while it
		// scans backward.
		long start_off = offset;

		boolean isBefore = true;
		// 获取根节点和文本的AttributeWriter
		AttributeWriter aw = editor.getAttributeWriter();
		// 获取offset
		FormulaNode cNode = editor.getNodeAt(offset);
		// 获取offset当前的属性
		int currentDotAttr = aw.getAttrType(cNode.getAttrId());

		while (true) {
			// 如果当前字符是公式根引用,就直接将父offset替换为引用对应的offset
			if (currentDotAttr == 10003) {
				// A 10003 node jumps straight to the offset its reference marker points to. The
				// attribute is then forced to 10002 so the outer loop ends.
				offset = editor.markerOffset(aw.getAttrRef(cNode.getAttrId()));
				currentDotAttr = 10002;
			} else {
				// 否则就offset--寻找父节点所在的项块边界
				do {
					// Scanning moves back one paragraph start at a time. A 10003 node stops the
					// scan only when start_off lies strictly between that node's paragraph start
					// and its target marker. Otherwise scanning goes on until a 10001 node is met.
					offset = (editor.getParaStart(offset)) - 1;
					// 防止死循环
					if (offset < 0)
						throw new Error("getParentStartOffset()死循环，offset已经小于0了");
					cNode = editor.getNodeAt(offset);
					// 获取父节点所在的offset处的属性
					currentDotAttr = aw.getAttrType(cNode.getAttrId());

					// 如果父节点所在的属性是公式根引用，判断初始offset是否位于该引用的父offset与引用目标offset之间
					if (currentDotAttr == 10003) {
						int parent_ref_attr = aw.getAttrValue(cNode.getAttrId());
						long offset_of = editor.markerOffset(parent_ref_attr);

						if (!(editor.getParaStart(offset)<start_off && start_off<offset_of))
							isBefore = false;
						else
							isBefore = true;

					}
				} while ((!isBefore || currentDotAttr != 10003) && currentDotAttr != 10001);


			}
			// Each branch above leaves the attribute at 10001, 10002 or 10003, so the outer loop
			// body runs once.
			if(currentDotAttr == 10002|| currentDotAttr == 10001|| currentDotAttr == 10003)
				break;
		}
		return offset;

	}
	
	
	

	public static final float computeScaledWidth(DocumentEditor editor, LayoutNode node, long offset) {
		AttributeWriter aw = editor.getAttributeWriter();
		// The node's own style code is the starting value. Each ancestor that is not type 56 is
		// merged in as the outer style.
		int scaleCode = aw.getStyleCode(node.getFormulaNode());
		LayoutNode cNode = node.getParent();
		// The walk starts at node itself only when node is type 50. Otherwise it starts at the
		// parent, skips type 56, and goes up to the formula root (type 50), which is then cast to
		// EquationRootView.
		if(node.getType()==50){
			cNode = node;
		}
		while(cNode.getType()!=50){
			if (cNode.getType()!=56) {
				FormulaNode formulaC = cNode.getFormulaNode();
				if(formulaC == null){
					if(LineLayout.debugLayout)
						MessageBox.show(node.getFormulaNode().getNodeName()+"属性错误！请保留现场，立刻联系user310或user292重现！");
					ErrorLog.log("EQUattrs is wrong, plz contact user292 immediately");
					// If a node on the way has no formula node, the width comes back without any
					// style scaling.
					return aw.computeWidth(node.getFormulaNode(), editor.getLayoutInfo(offset));
				}
				int cField = aw.getStyleCode(formulaC);
				scaleCode = mergeStyle(cField, scaleCode);
			}
			cNode = cNode.getParent();
		}
		// The width is measured on the formula node at the root view's root offset, not on node
		// itself, and is then scaled by the merged style.
		FormulaNode rootNode = editor.getNodeAt(((EquationRootView)cNode).getRootOffset());
		float width = aw.computeWidth(rootNode, editor.getLayoutInfo(offset));
		float matchScale = getStyleScale(aw, cNode.getFormulaNode(), scaleCode);
		
		return width * matchScale;
	}

	
	
	/**
	 * 返回从node开始到类型为50的节点为止，各上层节点风格代码合并后的结果。
	 */
	public static final int computeStyleCode(DocumentEditor editor, LayoutNode node, long offset) {
		AttributeWriter aw = editor.getAttributeWriter();
		//获得node节点的scalecode风格。
		int scaleCode = aw.getStyleCode(node.getFormulaNode());
		// 从node的父节点开始，node本身类型为50时从node开始
		LayoutNode cNode = node.getParent();
		if(node.getType()==50){
			cNode = node;
		}
		while (cNode.getType()!=50) {
			if (cNode.getType()!=56) {
				FormulaNode formulaC = cNode.getFormulaNode();
				// If a node on the way has no formula node, node's own style code is returned and
				// the merges done so far are dropped.
				if(formulaC == null)
					return aw.getStyleCode(node.getFormulaNode());
				int cField = aw.getStyleCode(formulaC);
				// 合并该上层节点的风格
				scaleCode = mergeStyle(cField, scaleCode);
			}
			cNode = cNode.getParent();
		}
		return scaleCode;
	}
	
	
	
	
	
	
	public static float getStyleScale(AttributeWriter aw, FormulaNode node, int scaleCode){
		float scale = 0;
		// Node scales are kept in thousandths, so 700 gives 0.7. When a getter returns the
		// sentinel compared below, or the code is outside 100 to 106, getDefaultScale decides.
		switch (scaleCode) {
		case 100:
			scale = aw.getScriptScale(node);
			if (scale != -2.1474836E9F)
				return scale / 1000.0F;
			break;
		case 101:
			scale = aw.getSubScale(node);
			if (scale != -2.1474836E9F)
				return scale / 1000.0F;
			break;
		case 102:
			scale = aw.getSuperScale(node);
			if (scale != -2.1474836E9F)
				return scale / 1000.0F;
			break;
		case 103:
			scale = aw.getIndexScale(node);
			if (scale != -2.1474836E9F)
				return scale / 1000.0F;
			break;
		case 104:
			scale = aw.getFuncScale(node);
			if (scale != -2.1474836E9F)
				return scale / 1000.0F;
		    break;
		case 105:
			scale = aw.getBigScale(node);
			if (scale != -2.1474836E9F)
				return scale / 1000.0F;
			break;
		case 106:
			scale = aw.getLimitScale(node);
			if (scale != -2.1474836E9F)
				return scale / 1000.0F;
			break;
		}
		return getDefaultScale(scaleCode);
	}
	
	public static float getDefaultScale(int scaleCode) {
		// The table is read in thousandths and must have at least 7 entries. Note the order: 101
		// reads index 3, 102 reads index 1 and 103 reads index 2. Codes that are not listed return
		// 1.0.
		int[] table = getScaleTable();
		if (table != null) {
			switch (scaleCode) {
			case 100:
				return table[0] / 1000.0F;
			case 101:
				return table[3] / 1000.0F;
			case 102:
				return table[1] / 1000.0F;
			case 103:
				return table[2] / 1000.0F;
			case 104:
				return table[4] / 1000.0F;
			case 105:
				return table[5] / 1000.0F;
			case 106:
				return table[6] / 1000.0F;
			}
		} else {
			// The built-in values are used only when no table has been stored.
			return getScale(scaleCode);
		}
		return 1.0f;
	}

	public static float getScale(int scaleCode) {
		switch (scaleCode) {
		case 100:
			return 1.0f;
		case 101:
			return 1.5f;
		case 102:
			return 0.58f;
		case 103:
			return 0.42f;
		case 104:
			return 1.0f;
		case 105:
		case 106:
			return 1.5f;
		}
		return 1.0f;
	}

	public static void setScaleTable(int[] table) {
		// The table is stored under the AppContext key triple (0, 86, 20), which getScaleTable
		// reads back.
		AppContext.put(0, 86, 20, table);
	}

	public static int[] getScaleTable() {
		int[] table = (int[]) AppContext.get(0, 86, 20);
		if (table == null)
			return null;
		// A clone is returned, so callers that change the array do not change the stored table.
		return table.clone();
	}

	/**
	 * into is the outer (ancestor) code and from is the inner code. Example: into 101 and from 103
	 * give 102. If into is 101 and from is not 100 to 104, control falls into the 102 and then 103
	 * switches, and if none of them matches, from is returned.
	 */
	public static final int mergeStyle(int into, int from) {
		// 未匹配的分支继续落入下一个case
		switch (into) {
		case 100:
			return from;
		case 101: {
			switch (from) {
			case 100:
			case 101:
			case 104:
				return 101;
			case 102:
				return 100;
			case 103:
				return 102;
			}
		}
		case 102: {
			switch (from) {
			case 100:
			case 104:
				return 102;
			case 101:
				return 100;
			case 102:
			case 103:
				return 103;
			}
		}
		case 103: {
			switch (from) {
			case 100:
			case 102:
			case 103:
			case 104:
				return 103;
			case 101:
				return 102;
			}
		}
		}
		return from;
	}

	 public static void locateCaret(DocumentContext context, long dot, long mark) {
		// range starts at -1 so a range left unset by locateRange can be told apart from a found
		// one.
		long[] range = new long[] { -1L, -1L };
		DocumentEditor doc = context.getDocument();

		LayoutNode child = MeasureUtil.findNode(context, dot, false);
		if (child == null)
			return;

		// The walk goes to the next sibling when a node ends at or before dot, and otherwise
		// descends into it. It stops at the first node that starts at or after mark.
		while (child!=null) {
			if (child.getEndOffset(doc) <= dot)
				child = child.nextNode();
			else
				child = child.firstChild();

			if (child != null) {
				if (child.getStartOffset(doc) >= mark)
					break;
				if (child.getEndOffset(doc) >= mark)
					if (child.getType() == 50) {
						LayoutBlock block = (LayoutBlock) child;
						block.locateRange(doc, range, dot, mark);
						TextCaret caret = context.getCaret();
						if (range[0] != -1)
							caret.setDot(range[1]);
						else
							caret.setDot(mark);
						break;
					}
			}
		}

		// The walk ran out of nodes without finding where to stop, which is only logged.
		if (child == null)
			ErrorLog.log("EQUUtilities.locateCaret() line:791 child is null");
	}
	
	
	
	public static boolean isEditableSelection(DrawingObject obj) {
		SolidContentInterface content = obj.getContent();
		// Only a RichTextContainer with an editor can be editable. The content check covers from
		// its start offset to its end offset, a length of end minus start.
		if (content instanceof RichTextContainer) {
			RichTextContainer con = (RichTextContainer) content;
			if (con.getEditor() == null)
				return false;
			DocumentContext ctx = con.getEditor();
			long startOffset = con.getStartOffset();
			long length = con.getEndOffset() - startOffset;
			DocumentEditor doc = ctx.getDocument();
			boolean hasContent = EditHelper.hasContentIn(doc, startOffset,
					length);
			return hasContent;
		}
		return false;
	}
	 
}
