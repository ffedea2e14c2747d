/*
 * Shows 33 bracket cells in a six-by-six grid, each a radio button with a CellIcon over it, and
 * keeps the chosen cell in a ComponentOwner built from all the buttons. The constructor builds the
 * cells, turns the source bracket's left and right types into a cell index through typeIndex and
 * selects that cell. A selection change repaints that cell's icon, a double left-click goes to the
 * owning BracketTypeDialog, and the up and down keys move the same selection. The owner must be
 * set before the cells are built, since each button is registered with it.
 */
package emo.bracket;

import emo.ebeans.ComponentOwner;
import emo.ebeans.BasePanel;
import emo.ebeans.GraphicsUtil;
import emo.ebeans.ExtraActionHandler;
import emo.ebeans.SkinRadioButton;
import emo.system.ImageLoader;
import emo.text.control.DocumentContext;
import emo.text.model.FormulaNode;

import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.border.Border;

/**
 * 括号类型选择面板。
 */
public class BracketPicker extends BasePanel implements ExtraActionHandler, MouseListener, KeyListener {
    private static final long serialVersionUID = 1L;

    /** 选择管理器。 */
    private ComponentOwner selection;
    /** 单元格。共33个。 */
    private BasePanel[] cells = new BasePanel[33];
    /**
     * The three arrays share indexes: cell i holds button i and icon i, and that index is also the
     * selection index.
     */
    private CellIcon[] cellIcons = new CellIcon[33];
    private SkinRadioButton[] cellButtons = new SkinRadioButton[33];
    /** 单元格边框。*/
    private Border loweredBorder;

    /**
     * Stays at its default 0 when there is no source bracket, so cell 0 is preselected; typeIndex
     * also overwrites it as a side effect.
     */
    private byte currentType;
    
    private BracketTypeDialog owner;

    /**
     * Preselects the cell matching sourceBracket's left and right types, or cell 0 when
     * sourceBracket is null.
     */
    public BracketPicker(int width, int height, DocumentContext docContext, FormulaNode sourceBracket, BracketTypeDialog owner) {
        super("风格", width, height);

        this.loweredBorder = BorderFactory.createLoweredBevelBorder();
        this.owner = owner;

        // Must follow the two assignments above: buildCells gives every cell that border and calls
        // owner.addCellButton, which would throw NullPointerException with owner still null.
        buildCells();

        if (sourceBracket != null) {
            currentType = typeIndex(docContext.getDocument().getAttributeWriter().getLeftType(sourceBracket),
                    docContext.getDocument().getAttributeWriter().getRightType(sourceBracket));
        }

        // Only valid after buildCells, which is where selection is created.
        selection.setSelectedIndex(currentType);
    }

    private void buildCells() {
        // With six rows set, GridLayout works out six columns for 33 components, so the cells fill
        // rows left to right with 7 pixels between them and the last row holds three.
        setLayout(new GridLayout(6, 6, 7, 7));

        int n = cells.length;
        for (int i = 0; i < n; i++) {
            cells[i] = new BasePanel();
            cells[i].setLayout(null);
            cells[i].setBorder(loweredBorder);
            add(cells[i]);
        }

        // One icon object is loaded once and given to every CellIcon together with that cell's
        // index.
        ImageIcon icon = ImageLoader.load(1040);
        for (int i = 0; i < n; i++) {
            cellButtons[i] = new SkinRadioButton();
            GraphicsUtil.addComponent(cellButtons[i], cells[i], 1, -3, 55, 45);
            cellIcons[i] = new CellIcon(i, cellButtons[i], icon);
            cellButtons[i].addMouseListener(this);
            cellButtons[i].addKeyListener(this);
            GraphicsUtil.addComponent(cellIcons[i], cells[i], 18, 3, 35, 36);
            owner.addCellButton(cellButtons[i]);
        }

        // Created only after the loop, because it takes the complete button array.
        selection = new ComponentOwner(cellButtons, null, this);
    }

    /**
     * Repaints just the icon of the newly selected cell rather than the whole grid.
     */
    public void onModeSelected(ComponentOwner sender, int index) {
        cellIcons[index].repaint();
    }

    @Override
    public Insets getInsets() {
        // Builds a new Insets on each call, keeping 22 pixels above the grid and 12, 10 and 10 on
        // the left, bottom and right.
        return new Insets(22, 12, 10, 10);
    }

    public ComponentOwner getSelection() {
        return selection;
    }

    public CellIcon[] getCellIcons() {
        return cellIcons;
    }

    /**
     * Maps a left and right type pair to a cell index from 0 to 32, stores it in currentType and
     * returns it; -1 appears as one side of several pairs. For example (3, 3) gives 3, (3, -1)
     * gives 9 and (-1, 3) gives 15, while a pair with no match, such as (9, 9), falls through to
     * 0.
     */
    public byte typeIndex(int leftIndex, int rightIndex) {
        if (leftIndex == 0 && rightIndex == 0) {
            currentType = 0;
        } else if (leftIndex == 1 && rightIndex == 1) {
            currentType = 1;
        } else if (leftIndex == 2 && rightIndex == 2) {
            currentType = 2;
        } else if (leftIndex == 3 && rightIndex == 3) {
            currentType = 3;
        } else if (leftIndex == 4 && rightIndex == 4) {
            currentType = 4;
        } else if (leftIndex == 5 && rightIndex == 5) {
            currentType = 5;
        } else if (leftIndex == 0 && rightIndex == -1) {
            currentType = 6;
        } else if (leftIndex == 1 && rightIndex == -1) {
            currentType = 7;
        } else if (leftIndex == 2 && rightIndex == -1) {
            currentType = 8;
        } else if (leftIndex == 3 && rightIndex == -1) {
            currentType = 9;
        } else if (leftIndex == 4 && rightIndex == -1) {
            currentType = 10;
        } else if (leftIndex == 5 && rightIndex == -1) {
            currentType = 11;
        } else if (leftIndex == -1 && rightIndex == 0) {
            currentType = 12;
        } else if (leftIndex == -1 && rightIndex == 1) {
            currentType = 13;
        } else if (leftIndex == -1 && rightIndex == 2) {
            currentType = 14;
        } else if (leftIndex == -1 && rightIndex == 3) {
            currentType = 15;
        } else if (leftIndex == -1 && rightIndex == 4) {
            currentType = 16;
        } else if (leftIndex == -1 && rightIndex == 5) {
            currentType = 17;
        } else if (leftIndex == 7 && rightIndex == 7) {
            currentType = 18;
        } else if (leftIndex == 8 && rightIndex == 8) {
            currentType = 19;
        } else if (leftIndex == 5 && rightIndex == 6) {
            currentType = 20;
        } else if (leftIndex == 6 && rightIndex == 5) {
            currentType = 21;
        } else if (leftIndex == 5 && rightIndex == 4) {
            currentType = 22;
        } else if (leftIndex == 4 && rightIndex == 5) {
            currentType = 23;
        } else if (leftIndex == 8 && rightIndex == -1) {
            currentType = 24;
        } else if (leftIndex == 7 && rightIndex == -1) {
            currentType = 25;
        } else if (leftIndex == -1 && rightIndex == 6) {
            currentType = 26;
        } else if (leftIndex == 6 && rightIndex == -1) {
            currentType = 27;
        } else if (leftIndex == 0 && rightIndex == 2) {
            currentType = 28;
        } else if (leftIndex == 2 && rightIndex == 0) {
            currentType = 29;
        } else if (leftIndex == -1 && rightIndex == 7) {
            currentType = 30;
        } else if (leftIndex == -1 && rightIndex == 8) {
            currentType = 31;
        } else if (leftIndex == 6 && rightIndex == 6) {
            currentType = 32;
        } else
            currentType = 0;

        return currentType;
    }

    /**
     * Invoked when a mouse button has been clicked on a component. 双击触发对话框关闭。
     */
    public void mouseClicked(MouseEvent me) {
    	// Only a left-button event whose click count is exactly 2 counts; the selection is applied
    	// before the dialog closes, the same order as the dialog's OK button.
    	if (me.getClickCount() == 2 && GraphicsUtil.isLeftButton(me)) {
    		owner.applyChanges();
			owner.close();
		}
    }

    /**
     * Invoked when the mouse enters a component.
     */
    public void mouseEntered(MouseEvent e) {
    }

    /**
     * Invoked when the mouse exits a component.
     */
    public void mouseExited(MouseEvent e) {
    }

    /**
     * Invoked when a mouse button has been pressed on a component.
     */
    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    // 当按键时触发
    public void keyPressed(KeyEvent me) {
        // Keys other than up and down leave index unchanged, so the same cell is simply selected
        // again.
        int index = selection.getSelectedIndex();

        // Up traced: 0 to 2 wrap to 30 to 32, 3 goes to 0, 4 and 5 go to 28 and 29, and any other
        // index moves back by 5, so 10 becomes 5.
        if (me.getKeyCode() == KeyEvent.VK_UP) {
            if ( index-3 < 0)
                index += 30;
            else if (index == 3)
                index = 0;
            else if (index <= 5 && index > 3)
                index += 24;
            else
                index -= 5;
        } else if (me.getKeyCode() == KeyEvent.VK_DOWN) {
            // Down traced: 29 goes to 32, 27 and 28 go to 3 and 4, 30 to 32 wrap to 0 to 2, and
            // any other index moves on by 5, so 5 becomes 10.
            if (index == 29)
                index = 32;
            else if (index > 26 && index <= 28)
                index -= 24;
            else if ((index + 2) >= 31)
                index -= 30;
            else
                index += 5;
        }

        selection.setSelectedIndex(index);
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }
}
