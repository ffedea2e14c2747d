/*
 * Renders font list entries whose values are an Object[] of a name String and an Integer kind. A
 * PreviewIcon draws either the name text or, for kinds above 1, a line sample from FontList.
 * Colours follow the owner component's enabled state, not the list's, and a selected row gets a
 * DashedBorder made of a dotted outline and a dark blue solid frame.
 */
package emo.fonts;

import emo.ebeans.TextLabel;
import emo.ebeans.Theme;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

public class FontListCellRenderer extends TextLabel implements ListCellRenderer {
	/**
	 * The argument order is thickness, left, right, top, bottom: thickness 1 with a right margin
	 * of 1.
	 */
	private Border selectedBorder = createBorder(1, 0, 1, 0, 0);
	/**
	 * The one-pixel empty border matches the selected border's one-pixel insets, so content does
	 * not shift on selection.
	 */
	private Border normalBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);
	private int kind;
	private int width;
	private JComponent owner;
	private boolean enabled;

	public FontListCellRenderer(JComponent owner, int width) {
		// Reserves 20 pixels; an owner width of 200 stores 180, and list rows then draw 179-pixel
		// icons.
		this.width = width - 20;
		this.owner = owner;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		// Read again on every call; paint and the icon colour use it.
		this.enabled = owner.isEnabled();
		setBackground(list.getBackground());
		setForeground(list.getForeground());
		if (value != null) {
			Object[] item = (Object[]) value;
			kind = ((Integer) item[1]).intValue();
			String fontName = (String) item[0];
			// Index -1 is a combo box's displayed value, drawn at the full stored width; list rows
			// are one pixel narrower.
			setIcon(new PreviewIcon(
					enabled ? getForeground()
							: Theme.DISABLED_FOREGROUND,
					index == -1?width:width - 1, 16, kind, fontName));
		} else {
			setIcon(null);
		}

		if (isSelected) {
			setBorder(selectedBorder);
		} else {
			setBorder(normalBorder);
		}

		return this;
	}

	@Override
	public void paint(Graphics g) {
		// Fills the label with the theme background for the owner's state before the label paints
		// its icon and border, covering the list background set earlier.
		g.setColor(enabled ? Theme.ENABLED_BACKGROUND
				: Theme.DISABLED_BACKGROUND);
		g.fillRect(0, 0, getWidth(), getHeight());
		super.paint(g);
	}

	public static Border createBorder(int thickness, int left, int right, int top, int bottom) {
		return new DashedBorder(thickness, left, right, top, bottom);
	}

	static class DashedBorder extends AbstractBorder {
		private int thickness;
		int left;
		int top;
		int right;
		int bottom;

		public DashedBorder(int thickness, int left, int right, int top, int bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
			this.thickness = thickness;

		}

		/**
		 * Draws a one-pixel dotted rectangle in the current colour, then thickness dark blue
		 * rectangles, each inset one more pixel. For width 100, height 20 and selectedBorder, the
		 * dotted rectangle is 96 by 19 at (x, y) and the solid one is 94 by 18 at (x+1, y+1).
		 */
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			Graphics2D g2d = (Graphics2D) g;

			Color oldColor = g2d.getColor();
			Stroke oldStroke = g2d.getStroke();
			g2d.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_MITER, 2.0f, new float[] { 1.0f, 1.0f }, 0.0f));
			g2d.drawRect(x + left, y + top, width - left - right - 3, height - top - bottom - 1);

			g2d.setStroke(oldStroke);
			g2d.setColor(new Color(0, 0, 128));
			for (int i = 0; i < thickness; i++) {
				g2d.drawRect(x + i + left + 1, y + i + top + 1,
						width - (i << 1) - left - right - 5, height - (i << 1) - top - bottom - 2);
			}
			g2d.setColor(oldColor);
		}

		public Insets getBorderInsets(Component c) {
			// Insets equal thickness on every side; the margins only shift the drawing.
			return new Insets(thickness, thickness, thickness, thickness);
		}

		public Insets getBorderInsets(Component c, Insets insets) {
			insets.bottom = thickness;
			insets.right = thickness;
			insets.top = thickness;
			insets.left = thickness;
			return insets;
		}

		public int getThickness() {
			return thickness;
		}
	}

	class PreviewIcon implements Icon {
		private int iconWidth;
		private int iconHeight;
		private int kind;
		private String name;
		private Color c;

		public PreviewIcon(Color c, int width, int height, int kind, String name) {
			this.iconWidth = width;
			this.iconHeight = height;
			this.kind = kind;
			this.name = name;
			this.c = c;
		}

		@Override
		public void paintIcon(Component comp, Graphics g, int x, int y) {
			Color oldColor = g.getColor();
			g.setColor(c);
			// 类型大于1时画线条样例，否则画名称文字
			if (kind > 1) {
				// The line sample starts at (3, 6) and spans iconWidth - 3.
				FontList.drawLineSample(g, 3, 6, 1.0F, c, kind, iconWidth - 3);
			} else {
				// The text baseline is at y 13 of the 16-pixel-high icon, 10 pixels from the left.
				g.drawString(name, 10, 13);
			}
			g.setColor(oldColor);
		}

		@Override
		public int getIconWidth() {
			return iconWidth;
		}

		@Override
		public int getIconHeight() {
			return iconHeight;
		}

	}
}
