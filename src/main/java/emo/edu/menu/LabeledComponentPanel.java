/*
 * Shows a group of menu components with a caption along the bottom and, when the menu item has an
 * action, a 12 px button in the bottom-right corner. init reads an ActionItem from the host:
 * packed row and column counts, the children and, with FLAG_VALUES, a second list called items,
 * resolved from the stored selection at index+1. getPreferredSize measures through the inherited
 * measure methods into childSizes and itemSizes and caches the result; doLayout then places
 * components from those arrays. Clicking a child button moves its id to the head of the stored
 * values and rebuilds items from them.
 */
package emo.edu.menu;

import emo.ebeans.Theme;
import emo.ebeans.GraphicsUtil;
import emo.ebeans.data.ActionItem;
import emo.ebeans.MenuItemButton;
import emo.edu.EduMenu;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

public class LabeledComponentPanel extends ComponentLayoutPanel
	implements ActionListener {

	/**
	 * These are bits of ActionItem.flags: FLAG_VALUES adds the items list, and FLAG_WRAP switches
	 * the children to flow layout.
	 */
	public static final int
		FLAG_VALUES = 1 << 8,
		FLAG_WRAP = 1 << 11;

	protected EduMenu host;
	private Action action;
	// Popup menu button
	protected MenuItemButton button;
	private int menuIndex;

	private int flags;
	private int[] values;
	private String label;
	private Object[] items;
	protected Object[] children;

	/**
	 * Read from packed menu data; 0 means unset, which getPreferredSize treats as 3.
	 */
	private int rows, columns,
		rowsPerColumn, columnsPerRow;

	protected int[] childSizes;
	private int[] itemSizes;
	/**
	 * A cachedWidth of 0 marks the measurement as stale; actionPerformed clears it to force a
	 * remeasure.
	 */
	protected int cachedWidth;
	private int cachedHeight,
		labelWidth, labelHeight;
	private boolean lastVertical;

	// Initialize the container and child components
	public void init(EduMenu host_, int index,
		ActionItem menuItem) {

		host = host_;
		menuIndex = index;
		flags = menuItem.flags;

		Action action_ = menuItem.getAction();
		if (action_ != null) {
			action = action_;
			button = new MenuItemButton(null, menuItem.getIcon(host, 1, -1, action_),
				16384, 128);

			button.itemModel = menuItem;
			button.setAction(action_);

			add(button);
		}

		label = menuItem.getLabel(0);
		if (label != null) {

			labelWidth = GraphicsUtil.stringWidth(label, Theme.menuFont, 0, 0);
			// The extra 16 px reserve the caption strip, which paint draws 16 px above the bottom.
			labelHeight = GraphicsUtil.getTextHeight(Theme.menuFont, 0)+16;
		}

		if ((menuItem.flags & FLAG_VALUES) != 0) {

			// The stored selection comes first; the menu data's default applies when none is
			// stored.
			Object values_ = host.getSelection(index+1);
			if (values_ == null)
				values_ = ((ActionItem)host.getMenuData(index+1, 0)).data;

			if (values_ instanceof int[])
				values = (int[])values_;

			items = host.resolveItems(host.getItemValues(values_, 0), 1, false);
		}

		Object data = menuItem.data;

		if (items != null) {
			// Data starts with the item count and the packed column counts
			if ((menuItem.flags & 0x8000) != 0 &&
				(data instanceof int[])) {

				int[] newData = (int[])data;

				// data[0] is the count, and data[1] packs columns in the low byte with
				// columnsPerRow above it. Example: count 7 and data[1] = 2<<8|3 give columns 3,
				// rows 3, columnsPerRow 2 and rowsPerColumn 4.
				columns = newData[1] & 0xFF;
				columnsPerRow = newData[1] >> 8;
				rows = (newData[0]+columns-1) / columns;
				rowsPerColumn = columnsPerRow > 1 ?
					(newData[0] + columnsPerRow-1) / columnsPerRow : 1;
			}

			children = host.resolveItems(host.getItemValues(menuItem, 0),
				1, false);
			return;
		}

		int dataIndex = 0;

		// Data starts with the item count and the packed column counts
		if ((menuItem.flags & 0x8000) != 0 &&
			(data instanceof int[])) {

			int[] newData = (int[])data;

			columns = newData[1] & 0xFF;
			columnsPerRow = newData[1] >> 8;
			rows = (newData[0]+columns-1) / columns;
			rowsPerColumn = columnsPerRow > 1 ?
				(newData[0] + columnsPerRow-1) / columnsPerRow : 1;

			// The two header ints are dropped before the remaining ids are resolved.
			int count = newData.length-2;
			data = new int[count];
			System.arraycopy(newData, 2, data, 0, count);
		}

		children = host.resolveItems(host.getItemValues(data, 0),
			1 | dataIndex << 16, false);
	}

	public void actionPerformed(ActionEvent e) {

		// A null event resets the cached layout
		if (e == null) {

			cachedWidth = 0;
			childSizes = itemSizes = null;
			revalidate();
			return;
		}

		Object source = e.getSource();
		if (!(source instanceof MenuItemButton))
			return;

		MenuItemButton item = (MenuItemButton)source;
		if (item.itemModel == null || values == null)
			return;

		// Ids are compared against the low 16 bits of each stored value; a duplicate leaves
		// everything unchanged.
		short id = item.itemModel.itemId;
		int i = values.length;
		while (i-- > 0) {

			// Already listed
			if (id == (short)values[i])
				return;
		}

		// Insert node at head of array, dropping the last one
		i = values.length-1;
		System.arraycopy(values, 0, values, 1, i);
		values[0] = id;
		host.setSelection(menuIndex+1, values);

		// Remove last button from panel
		source = items[i];
		// The component in the last slot is about to be shifted out, so it is removed from the
		// panel first.
		if (source instanceof Component)
			remove((Component)source);

		// Add node to head of items
		System.arraycopy(items, 0, items, 1, i);
		items[0] = (int)id;

		// The head now holds a bare id, so the list is resolved again through the host; itemSizes
		// is cleared so that the next measure covers it.
		items = host.resolveItems(host.getItemValues(items, 0), 1, false);

		cachedWidth = 0;
		itemSizes = null;
		revalidate();
	}

	// Paint the background
	@Override
	public void paint(Graphics g) {

		int w = getWidth(), h = getHeight(),
			labelX = (w -labelWidth) / 2,
			labelY = h - 16;

		// Paint the border
		g.setColor(Color.gray);
		g.drawRect(1, 0, w-2, h-1);

		// Paint background
		g.setColor(Theme.panelBackground);
		// The fill stops 20 px above the bottom, which leaves the strip where the caption is drawn
		// unfilled.
		g.fillRect(2, 1, w-4, h-20);

		super.paint(g);

		if (label != null) {

			g.setColor(Color.black);
			GraphicsUtil.drawString(g, label, labelX, labelY, Theme.menuFont, 0);
		}

		// In items mode, each laid-out child gets a light gray outline; zero-width ones are
		// skipped.
		if (items != null && children != null) {

			// Outline each child
			int contentId = children.length;
			int contentWidth;

			while (contentId-- > 0) {

				Component cChild =
					(Component)children[contentId];

				if (cChild == null)
					continue;

				contentWidth = cChild.getWidth();
				if (contentWidth <= 0)
					continue;

				g.setColor(Color.lightGray);
				g.drawRect(cChild.getX(), cChild.getY(), contentWidth-1, cChild.getHeight()-1);
			}
		}
	}

	// Get component size
	@Override
	public Dimension getPreferredSize() {

		boolean vertical = isVertical();
		if (cachedWidth == 0 || vertical != lastVertical) {

			// Unset counts default to 3; vertical orientation swaps in rowsPerColumn and
			// columnsPerRow.
			int totalWidth = 0, totalHeight = 0,
				rows = vertical ?
					(rowsPerColumn == 0 ? 3 : rowsPerColumn) :
					(this.rows == 0 ? 3 : this.rows),
				columns = vertical ?
					(columnsPerRow == 0 ? 3 : columnsPerRow) :
					(this.columns == 0 ? 3 : this.columns);
			Dimension size;

			if (items != null) {

				if (children != null) {
					if (childSizes == null)
						childSizes = new int[children.length];

					// Children flow with minx -1, so adjacent ones overlap by a pixel. This panel
					// becomes their listener, so their clicks reach actionPerformed. The items
					// height is then added to theirs.
					size = measureFlow(children, childSizes, rows, 0, 0, -1, true,
						this);

					totalWidth = size.width;
					totalHeight = size.height;
				}

				if (itemSizes == null)
					itemSizes = new int[items.length];

				size = measureFlow(items, itemSizes, rows, 0, 0, 0, true, null);

				totalHeight += size.height;
				if (totalWidth < size.width)
					totalWidth = size.width;
			}
			else if (children != null) {
				if (childSizes == null)
					childSizes = new int[children.length];

				if ((flags & FLAG_WRAP) == 0)
					size = vertical ?
						measureGrid(children, childSizes, 1, 0, true, null, columns) :
						measureColumns(children, childSizes, 1, 0, true, null, rows);
				else
					size = measureFlow(children, childSizes, rows, 0, 0, 1, true, null);

				totalWidth = size.width;
				totalHeight = size.height;
			}

			// The caption's width is a lower bound. An empty result with no caption leaves
			// cachedWidth at 0, so measuring repeats on every call.
			if (totalWidth < labelWidth)
				totalWidth = labelWidth;

			cachedWidth = totalWidth;
			cachedHeight = totalHeight;
			lastVertical = vertical;
		}

		return new Dimension(cachedWidth +4,
			cachedHeight + labelHeight);
	}

	// Set bounds of children
	@Override
	public void doLayout() {

		boolean vertical = isVertical();
		int y = 2,
			w = getWidth(), h = getHeight();

		if (button != null)
			button.setBounds(w - 13, h - 13, 12, 12);

		if (items != null) {

			// Reads the sizes stored by getPreferredSize. The space left after 18 px of borders
			// and caption and both blocks of rows is split into thirds. Example: h 120, item
			// height 20, child height 22, rows 2: margin is 6, items go at y 8 and children at y
			// 54.
			int itemHeight = maxHeight(items, itemSizes),
				childHeight = maxHeight(children, childSizes),
				rows = vertical ? rowsPerColumn : this.rows,
				margin = (h - 2 -2 - 14 - itemHeight * rows - childHeight * rows) / 3;

			layoutFlow(items, itemSizes, 2, y + margin, 0, 0, w-2);

			y += itemHeight * rows;
			y += margin * 2;

			layoutFlow(children, childSizes, 2, y, -1, 0, w-2);
		}
		else if (children != null) {

			if ((flags & FLAG_WRAP) == 0) {

				if (vertical)
					layoutGrid(children, childSizes, 2, y, 1, 0,
							columnsPerRow == 0 ? 3 : columnsPerRow);
				else
					layoutColumns(children, childSizes, 2, y, 1, 0,
							rows == 0 ? 3 : rows);
			}
			else {

				// A single wrapped row is centred in the area above the 20 px caption strip.
				if (rows == 1)
					y = ((h - 20) - maxHeight(children, childSizes)) / 2;

				layoutFlow(children, childSizes, 2, y, 1, 0, w-2);
			}
		}
	}
}
