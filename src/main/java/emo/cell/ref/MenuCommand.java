/*
 * Drives one menu item named by column, row and bit. For menu-provider calls it packs column and
 * row into one id with GraphicsUtil.packId. State and position calls take the mask from the
 * settings on every call.
 */
package emo.cell.ref;

import emo.ebeans.GraphicsUtil;
import emo.cellapi.ref.CellSettings;
import emo.cellapi.ref.CellAction;
import emo.cellapi.ref.CellMenu;
import emo.system.ControlSystem;
import emo.system.MenuProvider;
import emo.system.NativeCellApi;

public class MenuCommand implements CellAction {

    private int column;
    private int row;
    private int bit;
    private CellSettings settings;

    public MenuCommand(int column, int row, int bit, CellSettings settings) {
        this.column = column;
        this.row = row;
        this.bit = bit;
        this.settings = settings;
    }

	/**
	 * Accelerators are detached before dispatching the packed id with the item's bit and flag 4.
	 * The native refresh runs last, after dispatch.
	 */
	public void execute() {
		int id = GraphicsUtil.packId(column, row);
		ControlSystem.menuProvider.detachAccelerators();
		ControlSystem.menuProvider.dispatch(id, bit, 4);
		NativeCellApi.refresh();
	}

	/**
	 * 0x100 marks the item enabled and 0 marks it disabled, under the current settings mask.
	 */
	public void setEnabled(boolean enabled) {
        if (enabled) {
            NativeCellApi.setMenuState(settings.getMask(), column, row, 0x100);
        } else {
            NativeCellApi.setMenuState(settings.getMask(), column, row, 0);
        }
	}

	public void focus() {
		ControlSystem.menuProvider.showFocus(ControlSystem.getFrame().getFocusOwner(), GraphicsUtil.packId(column, row),
				bit, 1);
	}

	public String getText() {
		return NativeCellApi.getMenuText(GraphicsUtil.packId(column, row), bit);
	}

	public CellMenu getSubMenu() {
		return null;
	}

	/**
	 * A column or item index of 0 counts as not found, like a negative one, and both give -1.
	 */
	public int getIndex() {
        MenuProvider provider = ControlSystem.menuProvider;
        int col = provider.findColumn(GraphicsUtil.packId(column, row));
        if (col > 0) {
            int item = provider.findItem(col, bit);
            if (item > 0)
                return provider.itemIndices[item];
        }
        return -1;
	}

	public int getColumn() {
		return column;
	}

	public int getRow() {
		return row;
	}

	public String getName() {
		return GraphicsUtil.formatId(column, row);
	}

	public boolean isChecked() {
        return ControlSystem.menuProvider.getSelected(GraphicsUtil.packId(column, row), 1, bit);
	}

	public void setPosition(int x, int y) {
        NativeCellApi.setMenuPosition(settings.getMask(), column, row, x, y);
	}

    public void release() {
        // The bit number becomes a one-bit mask, for example bit 3 gives 8.
        NativeCellApi.removeMenuItem(1 << bit, column, row);
    }
}
