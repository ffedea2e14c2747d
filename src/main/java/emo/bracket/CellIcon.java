/*
 * Shows one cell of a bracket-type icon strip and reports that cell's left and right bracket
 * types. The index given at construction drives both the slice of the strip that is painted and
 * the SIDES row that getSizes reads.
 */
package emo.bracket;

import emo.ebeans.SkinRadioButton;

import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * 括号类型单元格中的图标：画出该类型在图标条中的一格，并给出该类型的左、右括号设定。
 */
public class CellIcon extends JComponent {
    private static final long serialVersionUID = 1L;

    /** 各单元格的左、右括号类型，-1为该侧无括号；与BracketPicker.typeIndex互逆。 */
    private static final int[][] SIDES = { { 0, 0 }, { 1, 1 }, { 2, 2 }, { 3, 3 }, { 4, 4 }, { 5, 5 },
            { 0, -1 }, { 1, -1 }, { 2, -1 }, { 3, -1 }, { 4, -1 }, { 5, -1 },
            { -1, 0 }, { -1, 1 }, { -1, 2 }, { -1, 3 }, { -1, 4 }, { -1, 5 },
            { 7, 7 }, { 8, 8 }, { 5, 6 }, { 6, 5 }, { 5, 4 }, { 4, 5 },
            { 8, -1 }, { 7, -1 }, { -1, 6 }, { 6, -1 }, { 0, 2 }, { 2, 0 },
            { -1, 7 }, { -1, 8 }, { 6, 6 } };

    private int index;
    private ImageIcon icon;

    public CellIcon(int index, SkinRadioButton button, ImageIcon icon) {
        this.index = index;
        this.icon = icon;
    }

    /**
     * Returns a fresh {left, right} pair: index 7 gives {1, -1}. An index outside 0 to 32 throws
     * ArrayIndexOutOfBoundsException.
     */
    public int[] getSizes() {
        return new int[] { SIDES[index][0], SIDES[index][1] };
    }

    protected void paintComponent(Graphics g) {
        if (icon != null) {
            // 图标条中每格与本组件同宽
            int w = getWidth();
            // Copies source x from index*w to index*w+w into the whole component: width 20 and
            // index 3 take strip pixels 60 to 80.
            g.drawImage(icon.getImage(), 0, 0, w, getHeight(), index * w, 0, index * w + w, getHeight(), this);
        }
    }
}
