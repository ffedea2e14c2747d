/*
 * Lays out slots along a main axis, wrapping into several lines when too long, and paints etched
 * separators. Slots are children, then components past fixedCount, then extras; null slots may
 * become separators. computePreferredSize runs measureSlots and, when needed, wrapLayout to fill a
 * bounds array that layoutContainer walks through placeComponent, which stores separator
 * rectangles in cellBounds for paint. measureSlots leaves maxSpan and wrapLimit in fields, and
 * getSlot leaves sideFlag, so each value is read right after the call that sets it.
 */
package emo.ebeans.data;

import emo.ebeans.Theme;
import emo.ebeans.Menu;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class TableLayoutPanel extends JPanel implements LayoutManager {

	protected Component[]   components,extraComponents;
	protected int           fixedCount;
	/**
	 * Four shorts x, y, w, h per separator, written from cellIndex during layout.
	 */
	protected short[]       cellBounds;
	protected int           cellIndex;
	/**
	 * Bit 1 disables layout, bit 4 lets null table slots become separators, bit 8 pushes extras to
	 * the far end, and 0x40 stretches the last slot.
	 */
	protected int           layoutFlags;
	protected int           orientation;
	/**
	 * Set by getSlot: -1 for a child, 0 for a table component, 1 for an extra.
	 */
	protected byte          sideFlag;
	// working var
	private int maxSpan, wrapLimit;

	protected TableLayoutPanel () {
		super (null);
		this.setOpaque (false);
	}

	public TableLayoutPanel (Component[] table, int fixedCount) {
		this ();
		this.components = table;
		this.fixedCount = fixedCount;
		this.setLayout (this);
	}

	public void paint (Graphics g) {
		this.paintBorder (g);
		short[] rects = this.cellBounds;
		if (rects != null) {
			for (int index = 0, len = rects.length; index < len;) {
				int x = rects[index++];
				int y = rects[index++];
				int w = rects[index++];
				int h = rects[index++];

				// Zeroed quads are skipped; a wider-than-tall quad gets a horizontal shadow line
				// with a highlight one pixel below, inset 3 pixels at each end.
				if (w > 0 && h > 0) {
					g.setColor (Theme.separatorShadow);
					if (w > h) {
						g.drawLine (x + 3,y + 1, x + w - 4,y + 1);
						g.setColor (Theme.separatorHighlight);
						g.drawLine (x + 3,y + 2, x + w - 4,y + 2);
					} else {
						g.drawLine (x + 1,y + 3, x+ 1, y + h - 4);
						g.setColor (Theme.separatorHighlight);
						g.drawLine (x + 2,y + 3, x+ 2, y + h - 4);
					}
				}
			}
		}
		this.paintChildren (g);
	}

	public void addLayoutComponent (String name, Component comp) { /* Empty */ }

	public Dimension minimumLayoutSize (Container ctn) {
		return this.preferredLayoutSize (ctn);
	}

	public Dimension preferredLayoutSize (Container ctn) {
		synchronized (getTreeLock()) {
			if ((layoutFlags & 1) != 0) {
				return new Dimension (0, 0);
			}
			// With the default maximum span of 1, the wrap limit becomes the longest single slot,
			// so two or more sized slots wrap; the main-axis total in the low 16 bits becomes the
			// width.
			int dim = computePreferredSize (null, getPreferredMaxSpan());
			return new Dimension ((short)dim, (dim >> 16));
		}
	}

	public void removeLayoutComponent (Component comp) {
	}

	// children layout ==============================
	// low 16 bits: total slots, bits 16-27: table slots, bits 28+: child slots
	protected int getSlotCount () {
		int count = 0;
		Component[] childs = getChildComponents ();
		if (childs != null) {
			// Two children, five components with fixedCount 2 and one extra give 6 in the low
			// bits, 3 in bits 16 to 27 and 2 from bit 28.
			count = (childs.length + (childs.length << 28));
		}
		if (components != null) {
			int n = components.length - fixedCount;
			if (n > 0) {
				count += (n + (n<< 16));
			}
		}
		if (extraComponents!= null) {
			count += extraComponents.length;
		}
		return count;
	}

	protected Component getSlot (int i, int version) {
		// With those counts, slot 3 is components[3] and slot 5 is extraComponents[0].
		int j = i - (version >>> 28);
		if (j < 0) {
			sideFlag = -1;
			return getChildComponents() [i];
		}
		int idx = j;
		j -= ((version>>16) & 0xFFF);
		if (j < 0) {
			sideFlag = 0;
			idx += fixedCount;
			return components [idx];
		}
		sideFlag = 1;
		return extraComponents [j];
	}

	public void layoutContainer (Container p) {
		if ((layoutFlags & 1) != 0) {
			return;
		}
		int     count  = getSlotCount();
		// The first half gets main-axis lengths, with a line's thickness in the high bits of its
		// first slot, and the second half gets cross sizes.
		int[]   ranges = new int[2*(short)count];
		Insets ins = getInsets();
		boolean vertical = ((orientation == 1) || orientation == 3);
		int x, y;
		x = ins.left;
		y = ins.top;
		computePreferredSize (ranges, (vertical ?this.getHeight ():this.getWidth ()));
		cellIndex = 0;
		int maxBounds = 0;
		for (int index = 0; index<(short)count; index++) {
			int range = ranges [index];
			Component c = getSlot(index, count);
			// A thickness starts a new line: move across by the previous line's thickness and back
			// to the main-axis start.
			if (((range>>16) > 0)) {
				if (vertical) {
					x += maxBounds;
					y = ins.top;
				} else {
					x = ins.left;
					y += maxBounds;
				}
				maxBounds = (range>>16);
				range = (char)range;
			}
			// Extras move toward the far edge by the length of the rest of their line, plus 2 at
			// the final slot, but never backwards.
			if ((layoutFlags & 8) != 0 && sideFlag > 0) {
				int end = range, i;
				for (i=index + 1; i<(short)count; i++) {
					int bounds = ranges [i];
					if ((bounds>>16)>0) {
						break;
					}
					end += bounds;
					if (i == (short)count -1) {
						end += 2;
					}
				}
				if (vertical) {
					y = Math.max (y, this.getHeight () - ins.bottom - end);
				} else {
					x = Math.max (x, this.getWidth () - ins.right - end);
				}
			}
			// With bit 0x40 the last slot takes all remaining main-axis space.
			if ((layoutFlags & 0x40) != 0 && index == (short)count -1) { // last child
				if (vertical) {
					range = this.getHeight ()-y-ins.bottom;
				} else {
					range = this.getWidth ()-x-ins.right;
				}
			}
			int packed = placeComponent (c, x, y, range + (ranges [index + (short)count]<<16), maxBounds, vertical);
			x = (short)packed;
			y = (packed>>16);
		}
	}

	protected int getPreferredMaxSpan () {
		return 1;
	}

	private int[] splitLines (int lineCount, int columnCount, int[] bounds) {
		// Totals each group between separators (range 4), later groups including their separator:
		// lengths 30, 4, 40 give {30, 44}.
		if (lineCount > 0 && bounds != null) {
			int splits []  = new int [lineCount + 1];
			int backIndex  = 0;
			int x = 0;
			for (int index = 0; (short)columnCount >index; index++) {
				int range = bounds [index];
				if (range == 4) {
					splits[backIndex++] = x;
					x = 0;
				}
				x += range;
			}
			splits [backIndex] = x;
			return splits;
		}
		return null;
	}

	// low 16 bits: widest line, next 16 bits: total height, upper 32 bits: wrapped lines
	private long wrapLayout (int columnCount, int[] bounds, int[] splits, int rowWidth, boolean fixLineHeight) {
		int rightmost=0, bottommost = 0;
		int x = 0;
		int h = 0;
		int gridHeight = 0;
		int splitIndex = 1;
		int backIndex = 0;

		for (int index = 0 ; (short)columnCount > index ; index++) {
			int bound = bounds [index];
			int range = bounds [index + (short)columnCount];
			// Breaks before a slot that would pass rowWidth, or before a separator whose whole
			// group from splits does not fit, so groups stay together.
			if ( !(bound == 4 && x + splits [splitIndex++] > rowWidth) && (x + bound <= rowWidth)) {
				// none
			} else {
				if (rightmost < x && x <= rowWidth) {
					rightmost = x;
				}
				// The finished line's thickness goes into the high bits of its first slot.
				if (fixLineHeight) {
					// save previous line height
					bounds [backIndex] |= (h<<16);
					// set this as new line start
					backIndex = index;
				}
				bottommost += h;
				// A breaking separator becomes its own line, 4 thick and rowWidth+1 long, so it
				// spans the row and forces the next slot onto a new line.
				if (bound == 4) {
					x = rowWidth + 1;
					if (fixLineHeight) {
						bounds[index] = x;
					}
					h = bound;
					continue;
				} else {
					x = 0;
					h = 0;
					gridHeight++;
				}
			}
			x += bound;
			if (rightmost < x) {
				rightmost = x;
			}
			if (h < range) {
				h = range;
			}
		}
		if (fixLineHeight) {
			bounds [backIndex] |= (h << 16);
		}
		return (rightmost) + ((bottommost + h)<< 16) + ((long)gridHeight<<32);
	}

	public int computePreferredSize (int[] bounds, int maxSpan) {
		Insets ins =  this.getInsets();
		int paddingWidth = ins.left + ins.right;
		int paddingHeight = ins.top + ins.bottom;
		// 1>measureSlots
		// 2>wrapLayout
		int count = getSlotCount();
		boolean vertical = ((orientation == 1) || orientation == 3);
		// The available length minus padding is kept at least 1; measureSlots raises it to the
		// longest single slot.
		if (maxSpan > 0) {
			maxSpan -= (vertical ?paddingHeight:paddingWidth);
			if (maxSpan<=0) {
				maxSpan = 1 ; // make sure width is valid
			}
			if (bounds == null) {
				bounds = new int[2 * (short)count];
			}
		}
		long answer = measureSlots (count, bounds, 0, maxSpan, vertical);
		int height = (int)answer;
		int width = this.maxSpan;
		char separatorCount = (char)(int)(answer >> 48);
		int wrapLimit = this.wrapLimit;
		allocateBounds (separatorCount, false);
		// Unwrapped, the row is one line as thick as the largest cross size, with its length kept
		// at least 48.
		if (wrapLimit > 0 && height > wrapLimit) {
			long layoutInfo = wrapLayout (count, bounds, splitLines (separatorCount, count, bounds), wrapLimit, true);
			height = (short)(int)layoutInfo;
			width = (int)layoutInfo >> 16;
		} else {
			// fill in width
			if (bounds != null && count>0) {
				bounds [0] |= (width << 16);
			}
			if (height < 48) {
				height = 48;
			}
		}
		// apply padding
		height += (vertical ? paddingHeight :paddingWidth);
		width  += (vertical ? paddingWidth :paddingHeight);
		return width<< 16 | (char)height;
	}

	protected int[] computeSizeOptions () {
		int count = getSlotCount();
		int bounds[] = new int [2 * (short)count];
		long summary = measureSlots (count, bounds, 0, 0, false);
		int maxPreferredWidth = (int)summary;
		int splits[] = splitLines ((int)(summary>>48), count, bounds);
		int options [] = new int [2 * (short)count];
		int lastLineCount = 0;
		int index = 0;
		Insets ins =  this.getInsets();
		// Tries widths 51, 61 and so on up to the unwrapped width plus 10, keeping a packed size
		// with insets each time the line count changes; unused entries stay 0.
		for (int width = 51; width <= maxPreferredWidth + 10 ; width += 10) {
			long layoutInfo = wrapLayout (count, bounds, splits, width, false);
			int lineCount = (int)(layoutInfo>>32);
			if (lastLineCount != lineCount) {
				int value = (int)layoutInfo + ins.left + ins.right + ((ins.top + ins.bottom)<<16);
				lastLineCount = lineCount;
				options [index++] = value;
			}
		}
		return options;

	}

	protected long measureSlots (int count, int bounds[], int startingIndex, int breakWidth, boolean columns) {
		int     summary=0;
		int     maxLineHeight = 0;
		int     separatorWidth = 0;
		int     separatorIndex = -1;
		int     componentCount = 0;
		boolean emptyColumn = true;

		for (int index = 0; (short)count > index; index++) {
			Component c = getSlot(index, count);
			int range, width;
			if (c == null) {
				// A null slot becomes a separator, 4 long and 1 thick, only after a sized
				// component since the last one, and only for child or extra slots unless bit 4 is
				// set.
				if (!emptyColumn && (sideFlag != 0 || (layoutFlags & 4) != 0)) {
					separatorWidth ++;
					separatorIndex = index;
					emptyColumn = true;
					range  = 4;
					width = 1;
				} else {
					continue;
				}
			} else {
				int rangeMin = (width = measureComponent (c, columns));
				range = (short)width;
				if (range > 0) {
					emptyColumn = false;
					componentCount ++;
				}
				width = (rangeMin>>16);
			}
			if (bounds != null) {
				if (startingIndex == 0) {
					bounds [index] = range;
					bounds [index+ (short)count] = width;
				} else {
					bounds[index+startingIndex] = range + (width<<16);
				}
			}
			summary += range;
			if (maxLineHeight < width) {
				maxLineHeight = width;
			}
			if (breakWidth > 0) {
				if (range > breakWidth) {
					breakWidth = range;
				}
			}
		}
		// A separator with nothing sized after it is dropped: A 30, separator, B 40, separator
		// sums to 78, trimmed to 74 with one separator.
		if (emptyColumn && separatorIndex > 0) {
			// trim last divider
			separatorWidth --;
			summary -= 4;
			if (bounds != null) {
				bounds [separatorIndex + startingIndex] = 0;
			}
		}
		if (summary == 0) {
			summary = 22;
			maxLineHeight = 22;
		}
		this.wrapLimit = breakWidth;
		this.maxSpan = maxLineHeight;
		// Main-axis total in the low 32 bits, component count in bits 32 to 47, separator count
		// from bit 48.
		return summary + ((long)(componentCount | (separatorWidth<<16))<<32);
	}


	protected void allocateBounds (int count, boolean clear) {
		// An array of the right length is reused, and cleared only when clear is true; a count of
		// 0 drops it so nothing is painted.
		if (count > 0) {
			int len =count*4;
			short[] table = this.cellBounds;
			if (table != null && table.length == len) {
				while (clear && (len--)>0) {
					table[len] = 0;
				}
			} else {
				this.cellBounds = new short [len];
			}
		} else {
			this.cellBounds = null;
		}
	}

	protected void recordBounds (int x, int y, int w, int h) {
		short[] rects = this.cellBounds;
		if (rects != null) {
			int index = cellIndex++;
			int result = index<<2;
			if (result < rects.length) {
				rects [result  ] = (short)x;
				rects [result+1] = (short)y;
				rects [result+2] = (short)w;
				rects [result+3] = (short)h;
			}
		}
	}

	protected int measureComponent (Component c, boolean isHorizontal) {
		if (!c.isVisible()) {
			return 0;
		}
		Dimension dim;
		int range = 0, width = 0;
		if (c instanceof Measurable) {
			Measurable m = (Measurable)c;
			m.setMeasuring (isHorizontal);
			range  = m.getPreferredSpan (isHorizontal);
			if (isHorizontal && range<0) {
				return 0;
			}
			// A span above 1 is returned unchanged as the packed result; a span of 0 with
			// isHorizontal swaps the packed size's halves.
			if (range > 1) {
				return range;
			}
			width = m.getPackedSize ();
			if (isHorizontal && range == 0) {
				return (width>>16)|(width<<16);
			}
			return width;
		}
		dim = c.getPreferredSize();
		if (isHorizontal && range == 0) {
			return dim.height + (dim.width<<16);
		}
		return dim.width + (dim.height<<16);
	}

	protected int placeComponent (Component c, int x, int y, int defW, int actualThickNess, boolean horizontal) {
		int len = (defW>>16);
		int range = (short)defW;
		// A length of 0 leaves the component added but sized 0 by 0.
		if (range == 0) {
			if (c != null) {
				c.setSize (0, 0);
				if (c.getParent ()!=this) {
					this.add (c);
				}
			}
		} else
		if (c == null) {
			// A null slot with length is a separator spanning the line's thickness.
			if (horizontal) {
				recordBounds (x, y, actualThickNess, range);
			} else {
				recordBounds (x, y, range, actualThickNess);
			}
		} else {
			if (c instanceof Measurable) {
				Measurable m = (Measurable)c;
				m.setMeasuring (horizontal);
			}
			if (c.getParent ()!= this) {
				this.add (c);
			}
			// Centres across the line: 18 thick on a 24-thick line is offset by 3.
			int delta = (actualThickNess - len)/ 2;
			if (horizontal) {
				c.setBounds (x + delta, y, len, range);
			} else {
				c.setBounds (x, y + delta, range, len);
			}
		}
		// Advances y by the slot length when horizontal is true, otherwise x.
		return x + (y<<16) + (horizontal ? (range<<16) : range);
	}

	protected Component[] getChildComponents () {
		return null;
	}

	public void setExtraComponents (Component[] components) {
		this.extraComponents = components;
	}


	public void reset () {
		extraComponents = null;
		cellBounds = null;
		components = null;
		if ((layoutFlags & 1) != 0 || fixedCount != 0 ) {
			this.removeAll();
			return;
		}
		Menu.disposeChildren (this);
	}
}
