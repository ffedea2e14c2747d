/*
 * Sizes and positions child components in three arrangements: left-to-right flow with wrapping,
 * top-to-bottom columns, and a grid. Each measure method can add the children to this panel and
 * hook a listener onto MenuItemButton children. It then stores each preferred size in a parallel
 * int array packed as height << 16 | width. The matching layout method reads that array back to
 * call setBounds, so measuring must come first with the same children and array. isVertical lets
 * subclasses read the orientation of the enclosing TabbedToolPanel.
 */
package emo.edu.menu;

import emo.ebeans.BasePanel;
import emo.ebeans.MenuItemButton;
import emo.ebeans.Menu;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;

/**
 * Base rendering container
 */
public class ComponentLayoutPanel extends BasePanel {


	// Layout methods

	// Get maximum height of a collection of components
	protected int maxHeight(Object[] children, int[] sizes) {

		// Entries with a zero width in the low 16 bits are skipped; for sizes {20<<16|50,
		// 30<<16|0} the result is 20.
		int v, i = children.length, j, h = 0;

		for (j = 0; j < i; j++) {

			v = sizes[j];
			if ((char)v <= 0)
				continue;

			Component comp = (Component)children[j];

			int t = v >> 16;
			if (h < t)
				h = t;
		}

		return h;
	}

	// Flow children from left to right, wrapping into rows
	public int layoutFlow(Object[] children, int[] sizes, int x, int y, int minx, int miny, int maxw) {

		int i = children.length, hintWidth = 0, hintHeight = 0;

		int nodeX = x, nodeY = y;
		int nodeWidth, nodeHeight;

		for (int j = 0; j < i; j++) {

			int v = sizes[j];

			nodeWidth = (char)v;

			Component comp = (Component)children[j];
			if (comp == null)
				continue;

			// A row wraps only when it already holds a node, so a node wider than maxw is still
			// placed on its own row; null children take no space.
			if (nodeX + nodeWidth > maxw && nodeX > x) {

				nodeX = x;
				// hintHeight is never reset, so each wrap moves down by the tallest node placed so
				// far plus miny.
				nodeY += hintHeight + miny;
			}

			nodeHeight = v >> 16;

			comp.setBounds(nodeX, nodeY, nodeWidth, nodeHeight);

			nodeX += nodeWidth;
			if (hintWidth < nodeX)
				hintWidth = nodeX;

			nodeX += minx;

			if (hintHeight < nodeHeight)
				hintHeight = nodeHeight;
		}

		// Example: x=2, maxw=100, minx=0 and two 60x20 nodes; the second wraps to (2, y+20), and
		// the result packs y+40 above a width of 62.
		return ((nodeY + hintHeight) << 16) | hintWidth;
	}

	// Get the preferred size of a collection of flow elements
	public Dimension measureFlow(Object[] children, int[] sizes, int rows, int minw, int maxw, int minx, boolean addchild, ActionListener listener) {

		int nodeWidth;
		int i = children.length, hintWidth = 0, sumWidth = 0;

		for (int j = 0; j < i; j++) {

			Object cObj = children[j];
			if (!(cObj instanceof Component))
				continue;

			Component cComp = (Component)cObj;

			if (addchild && cComp.getParent() != this)
				add(cComp);

			if (listener != null && cComp instanceof MenuItemButton)
				((MenuItemButton)cComp).applyProperty(-2, listener);

			Dimension cSize = cComp.getPreferredSize();
			nodeWidth = cSize.width;

			if (maxw > 0 && nodeWidth > maxw)
				nodeWidth = maxw;

			sizes[j] = (cSize.height << 16) | nodeWidth;
			sumWidth += nodeWidth;
			if (hintWidth < nodeWidth)
				hintWidth = nodeWidth;

			if (i-1 > j)
				sumWidth += minx;
		}

		// The first guess spreads the total width evenly over the requested rows, but never goes
		// below the widest node or minw.
		int lineWidth = sumWidth / rows;
		if (lineWidth < hintWidth)
			lineWidth = hintWidth;

		if (minw > 0 && lineWidth < minw)
			lineWidth = minw;

		// Widen the line until the elements fit into the requested rows
		while (true) {

			int startX = 0, startY = 0, blockHeight = 1,
				lineHeight = 0, maxX = 0, nodeHeight;

			for (int j = 0; j < i; j++) {

				nodeWidth = (short)sizes[j];
				nodeHeight = sizes[j] >> 16;

				if (startX + nodeWidth > lineWidth) {
					blockHeight++;
					startX = 0;
					startY += lineHeight;
					lineHeight = nodeHeight;
				}

				if (nodeHeight > lineHeight)
					lineHeight = nodeHeight;

				startX += nodeWidth;
				if (maxX < startX)
					maxX = startX;

				startX += minx;
			}

			// If the trial fits, the width shrinks to the widest row used; otherwise it grows by
			// 10 until it fits or reaches sumWidth, and then the last trial is returned. Example:
			// three 40-wide nodes, minx 0, rows 2: widths 60 and 70 need three rows, and 80 fits
			// in two and is returned.
			if (blockHeight <= rows)
				lineWidth = maxX;
			else if (lineWidth < sumWidth) {

				lineWidth += 10;
				continue;
			}

			return new Dimension(lineWidth, startY + lineHeight);
		}
	}

	// Stack children into columns from top to bottom
	public void layoutColumns(Object[] children, int[] sizes, int x, int y, int minx, int miny, int nodesPerColumn) {

		int i = children.length, blockWidth = 0, blockY = y, count = 0;

		int nodeX = x, nodeY = y;
		int nodeWidth, nodeHeight;

		for (int j = 0; j < i; j++, count++) {

			int v = sizes[j];

			nodeWidth = (char)v;

			Component comp = (Component)children[j];
			if (comp == null)
				continue;

			nodeHeight = v >> 16;

			// Null entries still take up a slot.
			if (count >= nodesPerColumn) {

				// Each new column returns to y and starts to the right of the previous column's
				// widest node plus minx; nodesPerColumn 3 with five nodes gives columns of three
				// and two.
				count = 0;
				nodeX += blockWidth + minx;
				nodeY = blockY;
				blockWidth = 0;
			}

			if (blockWidth < nodeWidth)
				blockWidth = nodeWidth;

			comp.setBounds(nodeX, nodeY, nodeWidth, nodeHeight);

			nodeY += nodeHeight + miny;
		}
	}

	// Get the preferred size of a collection of column elements
	public Dimension measureColumns(Object[] children, int[] sizes, int minx, int miny, boolean addchild, ActionListener listener, int nodesPerColumn) {

		// Uses the same column breaks as layoutColumns. The width is every finished column plus
		// minx, plus the last column; the height is the tallest column, including a trailing miny
		// per node.
		int i = children.length, count = 0, sumHeight = 0, sumWidth = 0, maxWidth = 0, totalHeight = 0;

		int nodeWidth, nodeHeight = 0;

		for (int j = 0; j < i; j++, count++) {

			Object cObj = children[j];
			if (!(cObj instanceof Component))
				continue;

			Component cComp = (Component)cObj;
			if (addchild && cComp.getParent() != this)
				add(cComp);

			if (listener != null && cComp instanceof MenuItemButton)
				((MenuItemButton)cComp).applyProperty(-2, listener);

			Dimension cSize = cComp.getPreferredSize();
			nodeWidth = cSize.width;
			nodeHeight = cSize.height;

			sizes[j] = nodeHeight << 16 | nodeWidth;

			if (count >= nodesPerColumn) {
				count = 0;
				sumWidth += maxWidth + minx;
				maxWidth = 0;
				sumHeight = 0;
			}

			if (maxWidth < nodeWidth)
				maxWidth = nodeWidth;

			sumHeight += nodeHeight + miny;

			if (totalHeight < sumHeight)
				totalHeight = sumHeight;
		}

		return new Dimension(sumWidth + maxWidth, totalHeight);
	}

	// Layout the grid of elements
	public void layoutGrid(Object[] children, int[] sizes, int x, int y, int minx, int miny, int nodesPerRow) {

		// 0 puts all children in one row; the max keeps the divisor above zero for an empty array.
		if (nodesPerRow == 0)
			nodesPerRow = Math.max(children.length, 1);

		int i = children.length, hintHeight = y, j, v, nodeHeight;
		short nodeWidth;

		int startX = x, startY = 0, column = 0, columnWidth;

		// Number of rows, rounded up.
		int rows = i / nodesPerRow + (i % nodesPerRow == 0 ? 0 : 1), n;
		int[] columnWidths = null;

		// Widest node of each column
		if (rows > 0) {

			// Column j takes the widest of entries j, j+nodesPerRow, and so on; with five nodes
			// and nodesPerRow 2, column 0 reads 0, 2, 4 and column 1 reads 1, 3. With no children
			// this table stays null.
			columnWidths = new int[nodesPerRow];

			for (j = 0; j < nodesPerRow; j++) {

				columnWidth = 0;

				for (n = 0; n < rows; n++) {

					v = j + n * nodesPerRow;
					if (v >= sizes.length)
						continue;

					nodeWidth = (short)sizes[v];
					if (nodeWidth > columnWidth)
						columnWidth = nodeWidth;
				}

				columnWidths[j] = (short)columnWidth;
			}
		}

		for (j = 0; j < i; j++) {

			v = sizes[j];
			nodeWidth = (short)v;

			Component comp = (Component)children[j];
			if (comp == null)
				continue;

			nodeHeight = v >> 16;

			column++;

			// Only placed components advance column; a new row starts at x, below the previous
			// row's tallest node plus miny.
			if (column > nodesPerRow) {
				column = 1;
				startX = x;
				hintHeight += startY + miny;
				startY = 0;
			}

			if (startY < nodeHeight)
				startY = nodeHeight;

			comp.setBounds(startX, hintHeight, nodeWidth, nodeHeight);

			startX += minx + (rows > 0 ? columnWidths[column-1] : nodeWidth);
		}
	}

	// Get the preferred size of a collection of grid elements
	public Dimension measureGrid(Object[] children, int[] sizes, int minx, int miny, boolean addchild, ActionListener listener, int nodesPerRow) {

		// With one unbounded row, row stays 0 and the look-back below never runs.
		if (nodesPerRow == 0)
			nodesPerRow = Integer.MAX_VALUE;

		int i = children.length, j, v, n, column = 0, row = 0, rowWidth = 0, hintWidth = 0, rowHeight = 0, sumHeight = 0, nodeWidth, nodeHeight;
		short columnWidth;

		for (j = 0; j < i; j++)
		{

			Object cObj = children[j];
			if (!(cObj instanceof Component))
				continue;

			Component cComp = (Component)cObj;

			if (addchild && cComp.getParent() != this)
				add(cComp);

			if (listener != null && cComp instanceof MenuItemButton)
				((MenuItemButton)cComp).applyProperty(-2, listener);

			Dimension cSize = cComp.getPreferredSize();
			nodeWidth = cSize.width;
			nodeHeight = cSize.height;

			sizes[j] = (nodeHeight << 16) | nodeWidth;
			column++;

			if (column > nodesPerRow) {
				row++;
				column = 1;
				sumHeight += rowHeight + miny;
				rowHeight = 0;
				rowWidth = 0;
			}

			// Get column width from the rows above
			v = nodeWidth;
			// The width is the widest node in this column so far, found j - n*nodesPerRow back.
			// Example: nodesPerRow 2, widths 30, 50, 40, minx 1: row 0 reaches 31 and then 82,
			// index 2 compares 40 with 30 to get 41, and the result width is 82.
			if (row > 0)
			{
				for (n = row; n > 0; n--)
				{
					columnWidth = (short)sizes[j-n * nodesPerRow];
					if (columnWidth > v)
					{
						v = columnWidth;
					}
				}
			}

			if (rowHeight < nodeHeight)
				rowHeight = nodeHeight;

			rowWidth += minx + v;

			if (hintWidth < rowWidth)
				hintWidth = rowWidth;
		}

		return new Dimension(hintWidth, sumHeight + rowHeight);
	}


	@Override
	public void dispose() {

		Menu.disposeChildren(this);
	}

	protected boolean isVertical() {

		// Takes the vertical flag of the nearest TabbedToolPanel ancestor, or false outside one.
		Component comp = this;
		while (comp != null) {

			if (comp instanceof TabbedToolPanel)
				return ((TabbedToolPanel)comp).vertical;

			comp = comp.getParent();
		}

		return false;
	}
}
