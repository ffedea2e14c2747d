/*
 * Creates CommandRef cells from native bank registrations (mode 0) or toolbar items (mode 1), and
 * looks cells up by name. Name lookups go through resolveCode, which returns a code and a level
 * that findCell uses as the mode. listCodes and the last lookup step both read the active
 * toolbar's id array.
 */
package emo.cell.ref;

import emo.ebeans.data.ActionItem;
import emo.cellapi.ref.CellSettings;
import emo.cellapi.ref.Cell2;
import emo.cellapi.ref.CellFactory;
import emo.system.ControlSystem;
import emo.system.NativeCellApi;
import emo.system.ToolBarManager;

public class RefFactory implements CellFactory {

    private CellSettings settings;

    public RefFactory(CellSettings settings) {
        this.settings = settings;
    }

    /**
     * The code comes from registering the name in the given bank, and the cell is set to bank mode
     * 0.
     */
    public Cell2 createCell(int bank, char symbol, String name) {
        int code = NativeCellApi.registerEntry(bank, name, symbol);
        Cell2 command = new CommandRef(code, symbol, name);
        command.setMode(0);
        return command;
    }

	/**
	 * The toolbar lookup is done at level 1 and the cell is set to slot mode 1.
	 */
	public Cell2 createNamedCell(String limitId) {
		int level = 1;
		int id = ControlSystem.toolBarManager.lookupItem(limitId, level);
		Cell2 command = new CommandRef(id, limitId);
		command.setMode(1);
		return command;
	}

	public void releaseCell(Cell2 command) {
		int code = command.getCode();

		if (command.getMode() == 0) {
			// The same bank bits as CommandRef's mask. With active bank 2 and code 9 this gives
			// 0x0FFB0009. Slot-mode codes are released unchanged.
			code |= (0xfff ^ (1 << (ControlSystem.activeBank < 0 ? 1 : ControlSystem.activeBank))) << 16;
		}
		ControlSystem.toolBarManager.releaseItem(code);
	}

	public void setCursor(int id) {
		ControlSystem.toolBarManager.releaseItem(id);
	}

    public Cell2 createCellAt(int mask, int code) {
        // The two-int CommandRef constructor stores its second argument as the mode, so mask here
        // sets the cell's mode.
        return new CommandRef(code, mask);
    }

	/**
	 * level is not used. The cell keeps the default mode 0 whatever level resolveCode found, and
	 * the result holds one element at most.
	 */
	public Cell2[] findCells(int level, String limitId) {
		int[] codeInfo = resolveCode(limitId);
		int code = codeInfo[0];
		if (code >= 0) {
			return new CommandRef[] { new CommandRef(code, limitId) };
		}
		return new CommandRef[0];
	}

	public int getCount() {
		return 0;
	}

	/**
	 * The buffer is sized from the first positive id to the end, then trimmed. Example: ids {0, 5,
	 * -1, 7} give a 3-slot buffer holding 5 and 7, trimmed to {5, 7}.
	 */
	public int[] listCodes() {
		int[] items = ToolBarManager.activeBar.ids;
		int itemCount = items != null ? items.length : 0;
		int[] codes = null;  int j = 0;
		for (int i = 0; i < itemCount; i++) {
			int id = items[i];
			if (id > 0) {
				if (codes == null) {
					codes = new int[itemCount - i];
				}
				codes[j++] = id;
			}
		}
		if (codes == null) {
			return new int[0];
		}
		if (j != codes.length) {
			int[] temp = codes; codes = new int[j];
			System.arraycopy(temp, 0, codes, 0, j);
		}
		return codes;
	}

    public Cell2 findCell(String limitId) {
		int[] codeInfo = resolveCode(limitId);
		int code = codeInfo[0];
		if (code >= 0) {
			Cell2 command = new CommandRef(code, limitId);
			command.setMode(codeInfo[1]);
			return command;
		}
		return null;
	}

	public Cell2 createIndexedCell(int indexedId) {
		final int slotStart = 8192;
		// Indexed cells start at code 8192 in slot mode, so index 3 gives 8195.
		return new CommandRef(slotStart + indexedId, 1);
	}

	public boolean isEnabled() {
		return ControlSystem.toolBarManager.isCompatibleMode();
	}

	public void setEnabled(boolean compatible) {
		ControlSystem.toolBarManager.setCompatibleMode(compatible);
	}

	@SuppressWarnings("unused")
	private int lookupCode(String limitId) {
		return ControlSystem.toolBarManager.findItemIndex(null, limitId);
	}

	/**
	 * Looks for the name in five sources in a fixed order, each compared without regard to case.
	 * The first match wins and stops the search. Bank tables and menu action items give level 0;
	 * slot tables, toolbar items and active-bar ids give level 1. No match returns {-1, -1}.
	 */
	private int[] resolveCode(String limitId) {
		int code = -1;
		int level = -1;

		boolean found = false;
		for (int bankIdx = 0; bankIdx < CellTables.bankNames.length; bankIdx++) {
			for (int idx = 0; idx < CellTables.bankNames[bankIdx].length; idx++) {
				if (CellTables.bankNames[bankIdx][idx].equalsIgnoreCase(limitId)) {
					code = CellTables.bankCodes[bankIdx];
					level = 0;
					found = true;
					// break exits only the inner loop, so found lets the outer loop stop as well.
					break;
				}
			}
			if (found) {
				break;
			}
		}
		if (code < 0) {
			for (int bankIdx = 0; bankIdx < CellTables.slotNames.length; bankIdx++) {
				for (int idx = 0; idx < CellTables.slotNames[bankIdx].length; idx++) {
					if (CellTables.slotNames[bankIdx][idx].equalsIgnoreCase(limitId)) {
						code = CellTables.slotCodes[bankIdx];
						level = 1;
						found = true;
						break;
					}
				}
				if (found) {
					break;
				}
			}
		}
		if (code < 0) {
			ToolBarManager toolbar = ControlSystem.toolBarManager;
			final int startOffset = 54;
			// Only toolbar items from 54 up to extraEnd are scanned. Item data 4 is preferred,
			// with the item name as the fallback.
			for (int i = startOffset; i < toolbar.extraEnd; i++) {
				Object slot = toolbar.getItemData(i, 4);
				if (slot == null) {
					slot = toolbar.getName(i);
				}
				if (slot != null && limitId.equalsIgnoreCase((String) slot)) {
					code = i;
					level = 1;
					found = true;
					break;
				}
			}
		}
		if (code < 0) {
			final int slotSearchBase = 4096;
			Object menuPayload = ControlSystem.toolBarManager.getItemValue(0, -1, 1);
			if (menuPayload instanceof Object[]) {
				Object[] entries = (Object[]) menuPayload;
				for (Object entry : entries) {
					if (entry instanceof ActionItem) {
						ActionItem item = (ActionItem) entry;
						short slotRef = item.itemId;
						// Only menu items with ids of 4096 or more count, and they are matched by
						// substring 3.
						if (slotRef >= slotSearchBase) {
							String slotName = (String) item.getSubString((char) 3);
							if (slotName != null && limitId.equalsIgnoreCase(slotName)) {
								code = slotRef;
								level = 0;
								found = true;
								break;
							}
						}
					}
				}
			}
		}
    	if (code < 0) {
			int[] items = ToolBarManager.activeBar.ids;
			int itemCount = items != null ? items.length : 0;
			for (int i = 0; i < itemCount; i++) {
				int id = items[i];
				if (id > 0 && limitId.equalsIgnoreCase(ControlSystem.toolBarManager.getName(id))) {
					code = id;
					level = 1;
					found = true;
					break;
				}
			}
    	}
		return new int[] { code, level };
	}
}
