package emo.text.layout;

import emo.doc.model.AttributeWriter;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutOptions;
import emo.text.layout.LayoutParams;
import emo.text.model.DocumentEditor;
import emo.text.model.FormulaNode;

/**
 * 上下标：底数、上标、下标与运算对象。The script slots (scriptSlots) give the child index of the
 * base, the superscript, the subscript and the operand, -1 for a slot that is not there. With
 * script type 1 the superscript stands above the base and the subscript below it, centred (the
 * limits of a sum); otherwise they stand at its right, the superscript raised and the subscript
 * lowered. The operand follows on the baseline. The scripts are smaller through their item
 * style.
 */
public class Script extends BaseDivision {

	public Script(FormulaNode node) {
		super(node);
	}

	@Override
	public int getTypeId() {
		return 52;
	}

	@Override
	String getTypeName() {
		return "T_Script";
	}

	/**
	 * All gaps scale with unitSize: for 20 a superscript's baseline is at least 5.8 above the
	 * base's and a subscript's 3.6 below it, scripts keep 2 apart and 1 from the base.
	 */
	@Override
	public void formatChildren(DocumentEditor mtd, LayoutParams params,
							   LayoutOptions opts, LayoutContext ctx,
							   FormulaNode c, float availableSize, float maxTopAscent,
							   byte parentType, int invisibleHeight,
							   long sSpan, long eSpan, long lastSplit,
							   int leadingSpace, boolean rootSelectable, int alignCode) {
		super.formatChildren(mtd, params, opts, ctx, c, availableSize, maxTopAscent, parentType,
				invisibleHeight, sSpan, eSpan, lastSplit, leadingSpace, rootSelectable, alignCode);

		AttributeWriter writer = mtd.getAttributeWriter();
		// Null slots leave every part absent.
		byte[] slots = writer.scriptSlots(getObject());
		TextGroup base = slot(slots, 0);
		TextGroup sup = slot(slots, 1);
		TextGroup sub = slot(slots, 2);
		TextGroup operand = slot(slots, 3);
		float gap = unitSize * 0.1f;
		// 底数占据的宽度和基线上、下的尺寸
		float baseWidth = base == null ? 0 : base.getWidth();
		float baseUp = base == null ? 0 : base.leftWidth;
		float baseDown = base == null ? 0 : base.rightWidth;
		// 上标、下标基线相对底数基线的位移（向上为正）与左边位置
		float supShift = 0, subShift = 0, supLeft = 0, subLeft = 0;
		if (writer.getScriptType(getObject().getAttributes()) == 1) {
			float column = Math.max(baseWidth, Math.max(sup == null ? 0 : sup.getWidth(), sub == null ? 0 : sub.getWidth()));
			if (sup != null) {
				// As a limit, the superscript's bottom sits one gap above the base's top.
				supShift = baseUp + gap + sup.rightWidth;
				supLeft = (column - sup.getWidth()) / 2;
			}
			if (sub != null) {
				subShift = -(baseDown + gap + sub.leftWidth);
				subLeft = (column - sub.getWidth()) / 2;
			}
			width = column;
			if (base != null) {
				base.setLeft((column - baseWidth) / 2);
			}
		} else {
			// For unitSize 20, baseUp 14 and baseDown 4: supShift is max(5.8, 7) = 7, subShift is
			// -max(3.6, 2) = -3.6.
			supShift = Math.max(unitSize * 0.29f, baseUp / 2);
			subShift = -Math.max(unitSize * 0.18f, baseDown / 2);
			if (sup != null && sub != null) {
				// 上标的底与下标的顶至少相隔一个间距
				float overlap = sub.leftWidth + subShift + gap - (supShift - sup.rightWidth);
				if (overlap > 0) {
					supShift += overlap / 2;
					subShift -= overlap / 2;
				}
			}
			// Both scripts start half a gap past the base.
			supLeft = subLeft = baseWidth + gap / 2;
			width = baseWidth + gap / 2 + Math.max(sup == null ? 0 : sup.getWidth(), sub == null ? 0 : sub.getWidth());
			if (base != null) {
				base.setLeft(0);
			}
		}
		// The extents must be final before any top is set, since every top is measured from
		// leftWidth.
		leftWidth = baseUp;
		rightWidth = baseDown;
		if (sup != null) {
			leftWidth = Math.max(leftWidth, supShift + sup.leftWidth);
			rightWidth = Math.max(rightWidth, sup.rightWidth - supShift);
		}
		if (sub != null) {
			leftWidth = Math.max(leftWidth, subShift + sub.leftWidth);
			rightWidth = Math.max(rightWidth, sub.rightWidth - subShift);
		}
		if (operand != null) {
			leftWidth = Math.max(leftWidth, operand.leftWidth);
			rightWidth = Math.max(rightWidth, operand.rightWidth);
			// Uses the width before the operand is added, then grows it.
			operand.setLeft(width + gap);
			operand.setTop(leftWidth - operand.leftWidth);
			width += gap + operand.getWidth();
		}
		if (base != null) {
			// Matches the base's baseline to this node's baseline.
			base.setTop(leftWidth - baseUp);
		}
		if (sup != null) {
			sup.setLeft(supLeft);
			sup.setTop(leftWidth - supShift - sup.leftWidth);
		}
		if (sub != null) {
			sub.setLeft(subLeft);
			sub.setTop(leftWidth - subShift - sub.leftWidth);
		}
		height = leftWidth + rightWidth;
	}

	/**
	 * The child in script slot i, null when the slot is not there.
	 */
	private TextGroup slot(byte[] slots, int i) {
		// A non-null slot array must hold at least four entries; an index outside the children
		// gives null.
		return slots == null || slots[i] < 0 || slots[i] >= childCount ? null
				: (TextGroup) LayoutUtil.advance(this, slots[i]);
	}
}
