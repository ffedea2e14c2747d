package emo.text.layout;

import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutOptions;
import emo.text.layout.LayoutParams;
import emo.text.model.DocumentEditor;
import emo.text.model.FormulaNode;

/**
 * 矩阵：各项按行排入网格，列数取自矩阵的属性（setLimitPosition 所写）。Each column is as wide as
 * its widest cell and each row as high as its cells above and below their common baseline; a
 * cell is centred in its column. The grid's middle sits on the maths axis.
 */
public class Matrix extends BaseDivision {

	public Matrix(FormulaNode node) {
		super(node);
	}

	@Override
	public int getTypeId() {
		return 55;
	}

	@Override
	String getTypeName() {
		return "T_Matrix";
	}

	/**
	 * For unitSize 20 the columns are 6 apart, the rows 2, and the axis is 3.6 above the baseline.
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

		// At least one column, so a limit of zero or below gives a single column and no division
		// by zero.
		int columns = Math.max(1, mtd.getAttributeWriter().getLimitPosition(getObject().getAttributes()));
		// Rounds up: 5 cells in 2 columns make 3 rows, the last one partly filled.
		int rows = (childCount + columns - 1) / columns;
		float columnGap = unitSize * 0.3f;
		float rowGap = unitSize * 0.1f;
		float[] columnWidth = new float[columns];
		float[] up = new float[rows];
		float[] down = new float[rows];
		int i = 0;
		for (LayoutNode n = getFirstChild(); i < childCount; n = n.getNextSibling(), i++) {
			TextGroup cell = (TextGroup) n;
			columnWidth[i % columns] = Math.max(columnWidth[i % columns], cell.getWidth());
			up[i / columns] = Math.max(up[i / columns], cell.leftWidth);
			down[i / columns] = Math.max(down[i / columns], cell.rightWidth);
		}
		// For unitSize 20 and columns 10 and 8 wide: 6 + 10 + 8 = 24.
		width = (columns - 1) * columnGap;
		for (int k = 0; k < columns; k++) {
			width += columnWidth[k];
		}
		height = (rows - 1) * rowGap;
		for (int k = 0; k < rows; k++) {
			height += up[k] + down[k];
		}
		// 网格中线对齐数学轴
		leftWidth = height / 2 + unitSize * 0.18f;
		rightWidth = height - leftWidth;
		i = 0;
		float top = 0, left = 0;
		for (LayoutNode n = getFirstChild(); i < childCount; n = n.getNextSibling(), i++) {
			TextGroup cell = (TextGroup) n;
			if (i % columns == 0) {
				// At the start of each row but the first, moves down by the previous row's height
				// plus the row gap.
				top += i == 0 ? 0 : up[i / columns - 1] + down[i / columns - 1] + rowGap;
				left = 0;
			}
			cell.setLeft(left + (columnWidth[i % columns] - cell.getWidth()) / 2);
			// Puts every cell's baseline up[row] below the row's top, so a row shares one
			// baseline.
			cell.setTop(top + up[i / columns] - cell.leftWidth);
			left += columnWidth[i % columns] + columnGap;
		}
	}
}
