/*
 * Wraps a numeric command code and sends value, state and flag operations to NativeCellApi,
 * choosing the path by mode. Mode 0 writes bank entries under each of the three bank bases. Mode 1
 * writes slot entries, or calls the toolbar manager for flags. Banks map to bases as 1 to base0, 0
 * to base1 and 2 to base2, in every method. Any other mode, such as -1 after release, makes the
 * mutators do nothing and the queries return false.
 */
package emo.cell.ref;

import emo.cellapi.ref.CellView;
import emo.cellapi.ref.Cell2;
import emo.system.ControlSystem;
import emo.system.NativeCellApi;

public class CommandRef implements Cell2 {

	private char symbol;

	private int mode;

	private int code;

	private int mask;

	private String name;

	private CellView handle;

	// 各分组基址，即 (0xfff ^ (1 << n)) << 16，n 依次为 1、0、2
	protected int bankBase0 = 0x0FFD0000;

	protected int bankBase1 = 0x0FFE0000;

	protected int bankBase2 = 0x0FFB0000;

	public CommandRef(int code, String name) {
		this(code, ' ', name);
	}

	/**
	 * The second argument becomes the mode. The name stays null until getName looks it up in the
	 * tables.
	 */
	public CommandRef(int code, int mode) {
		this(code, ' ', null);
		this.mode = mode;
	}

	public CommandRef(int code, char symbol, String name) {
		this.code = code;
		this.name = name;
		this.symbol = symbol;
		// The shift binds before the OR, so the bank bits land above the code. With active bank 0
		// and code 5 this gives 0x0FFE0000 | 5 = 0x0FFE0005. The mask is fixed here and does not
		// follow later bank changes.
		mask = code | (0xfff ^ (1 << (ControlSystem.activeBank < 0 ? 1 : ControlSystem.activeBank))) << 16;
	}

	@Override
	public void writeValue(int mask, Object value) {
		NativeCellApi.putSlotEntry(code, mask, -1, value);
	}

	@Override
	public void setValue(int value, int mask) {
		// Each line matches setBankValue with write true for banks 1, 0 and 2. 0x1FFD0000 is
		// bankBase0 plus 0x10000000, and the same holds for the other two bases.
		if (this.mode == 0) {
			NativeCellApi.putBankEntry(bankBase0 + code, 0x1FFD0000 + value,
					Integer.valueOf(bankBase0 + mask));
			NativeCellApi.putBankEntry(bankBase1 + code, 0x1FFE0000 + value,
					Integer.valueOf(bankBase1 + mask));
			NativeCellApi.putBankEntry(bankBase2 + code, 0x1FFB0000 + value,
					Integer.valueOf(bankBase2 + mask));
		} else if (this.mode == 1) {
			// Only slot code 0 fans out to the three banks. Any other code writes one slot entry.
			if (this.code == 0) {
				// Banks are visited in the order 1, 0, 2.
				this.setBankValue(1, value, true, mask);
				this.setBankValue(0, value, true, mask);
				this.setBankValue(2, value, true, mask);
			} else {
				NativeCellApi.putSlotEntry(this.code, value, mask, null);
			}

		}
	}

	@Override
	public void setBankValue(int bank, int value, boolean write, int mask) {
		// In mode 0 the value gets 0x10000000 (write) or 0x30000000 (no write) plus the bank's
		// base. Example: write, bank 0, value 3 gives 0x1FFE0003, stored under bankBase1 + code. A
		// bank outside 0 to 2 adds nothing and writes nothing.
		if (this.mode == 0) {
			if (write && bank == 1) {
				value += 0x1FFD0000;
			} else if (!write && bank == 1) {
				value += 0x3FFD0000;
			} else if (write && bank == 0) {
				value += 0x1FFE0000;
			} else if (!write && bank == 0) {
				value += 0x3FFE0000;
			} else if (write && bank == 2) {
				value += 0x1FFB0000;
			} else if (!write && bank == 2) {
				value += 0x3FFB0000;
			}
			if (bank == 1) {
				NativeCellApi.putBankEntry(bankBase0 + code, value, Integer.valueOf(bankBase0 + mask));
			} else if (bank == 0) {
				NativeCellApi.putBankEntry(bankBase1 + code, value, Integer.valueOf(bankBase1 + mask));
			} else if (bank == 2) {
				NativeCellApi.putBankEntry(bankBase2 + code, value, Integer.valueOf(bankBase2 + mask));
			}
		} else if (this.mode == 1) {
			// Code 0 in slot mode uses the same offsets, but offsets the mask by the bank base
			// instead of the key.
			if (this.code == 0) {
				if (write && bank == 1) {
					value += 0x1FFD0000;
				} else if (!write && bank == 1) {
					value += 0x3FFD0000;
				} else if (write && bank == 0) {
					value += 0x1FFE0000;
				} else if (!write && bank == 0) {
					value += 0x3FFE0000;
				} else if (write && bank == 2) {
					value += 0x1FFB0000;
				} else if (!write && bank == 2) {
					value += 0x3FFB0000;
				}
				if (bank == 1) {
					NativeCellApi.putSlotEntry(this.code, value, bankBase0 + mask, null);
				} else if (bank == 0) {
					NativeCellApi.putSlotEntry(this.code, value, bankBase1 + mask, null);
				} else if (bank == 2) {
					NativeCellApi.putSlotEntry(this.code, value, bankBase2 + mask, null);
				}
			} else {
				// A non-zero slot code ignores bank and write and passes value and mask through
				// unchanged.
				NativeCellApi.putSlotEntry(this.code, value, mask, null);
			}
		}
	}

	/**
	 * The toolbar item is released with the live code before the fields are cleared. Afterwards
	 * the mode is -1, so later calls reach no native entry, and getName returns null because the
	 * code is negative.
	 */
	public void release() {
		ControlSystem.toolBarManager.releaseItem(this.getCode());
		code = -1;
		symbol = '\0';
		mode = -1;
		name = null;
	}

	/**
	 * Unlike applyValue, mode 1 here never fans out for code 0. It applies one slot entry.
	 */
	public void setState(int state) {
		if (mode == 0) {
			NativeCellApi.applyBankEntry(bankBase0 + code, bankBase0 + state);
			NativeCellApi.applyBankEntry(bankBase1 + code, bankBase1 + state);
			NativeCellApi.applyBankEntry(bankBase2 + code, bankBase2 + state);
		} else if (mode == 1) {
			NativeCellApi.applySlotEntry(code, state);
		}
	}

	@Override
	public void setStateAt(int bank, int state) {
		if (mode == 0) {
			if (bank == 1) {
				// Same bank mapping as setBankValue: 1 maps to base0, 0 to base1 and 2 to
				// base2.
				NativeCellApi.applyBankEntry(bankBase0 + code, bankBase0 + state);
			} else if (bank == 0) {
				NativeCellApi.applyBankEntry(bankBase1 + code, bankBase1 + state);
			} else if (bank == 2) {
				NativeCellApi.applyBankEntry(bankBase2 + code, bankBase2 + state);
			}
		} else if (mode == 1) {
			NativeCellApi.applySlotEntry(code, state);
		}
	}

	/**
	 * Mode 0 behaves like setState. In mode 1, code 0 goes through applyValueAt, which adds the
	 * bank base to the value.
	 */
	public void applyValue(int value) {
		if (mode == 0) {
			NativeCellApi.applyBankEntry(bankBase0 + code, bankBase0 + value);
			NativeCellApi.applyBankEntry(bankBase1 + code, bankBase1 + value);
			NativeCellApi.applyBankEntry(bankBase2 + code, bankBase2 + value);
		} else if (mode == 1) {
			if (this.code == 0) {
				this.applyValueAt(1, value);
				this.applyValueAt(0, value);
				this.applyValueAt(2, value);
			} else {
				NativeCellApi.applySlotEntry(code, value);
			}
		}
	}

	@Override
	public void applyValueAt(int bank, int value) {
		if (mode == 0) {
			if (bank == 1) {
				NativeCellApi.applyBankEntry(bankBase0 + code, bankBase0 + value);
			} else if (bank == 0) {
				NativeCellApi.applyBankEntry(bankBase1 + code, bankBase1 + value);
			} else if (bank == 2) {
				NativeCellApi.applyBankEntry(bankBase2 + code, bankBase2 + value);
			}
		} else if (mode == 1) {
			if (code == 0) {
				if (bank == 1) {
					NativeCellApi.applySlotEntry(code, bankBase0 + value);
				} else if (bank == 0) {
					NativeCellApi.applySlotEntry(code, bankBase1 + value);
				} else if (bank == 2) {
					NativeCellApi.applySlotEntry(code, bankBase2 + value);
				}
			} else {
				NativeCellApi.applySlotEntry(code, value);
			}
		}
	}

	public char getSymbol() {
		return symbol;
	}

	/**
	 * Builds the adapter once and returns the same instance afterward.
	 */
	public CellView getHandle() {
		if (this.handle == null) {
			this.handle = new CellViewAdapter(this);
		}
		return this.handle;
	}

	public int getCode() {
		return code;
	}

	/**
	 * The scans do not stop at a match, so the last matching index wins and its first alias is
	 * used. If nothing matches, name stays null and the lookup repeats on the next call.
	 */
	public String getName() {
		if (this.name == null && this.code >= 0) {
			if (this.mode == 0) {
				for (int i = 0; i < CellTables.bankCodes.length; i++) {
					if (this.code == CellTables.bankCodes[i]) {
						this.name = CellTables.bankNames[i][0];
					}
				}
			} else {
				for (int i = 0; i < CellTables.slotCodes.length; i++) {
					if (this.code == CellTables.slotCodes[i]) {
						this.name = CellTables.slotNames[i][0];
					}
				}
			}
		}
		return name;
	}

	public int getFlags() {
		return 0;
	}

	public int getMode() {
		return this.mode;
	}

	public boolean isDisabled() {
		if (this.mode == 0) {
			// Query key 12 matches the one setEnabled writes. Only Boolean.TRUE yields true; anything
			// else, null included, yields false.
			Object o = NativeCellApi.queryEntry(0, mask, 12, false);
			return Boolean.TRUE.equals(o);
		} else if (this.mode == 1) {
			return ControlSystem.toolBarManager.isItemDisabled(this.code);
		}
		return false;
	}

	/**
	 * This is the inverse of isDisabled: anything but Boolean.TRUE, null included, reads as
	 * read-only. setReadOnly(true) stores false under key 11, so this returns true.
	 */
	public boolean isReadOnly() {
		if (this.mode == 0) {
			Object o = NativeCellApi.queryEntry(0, mask, 11, false);
			return !Boolean.TRUE.equals(o);
		} else if (this.mode == 1) {
			return ControlSystem.toolBarManager.isPinned(this.code);
		}
		return false;
	}

	public void clearState() {

	}

	/**
	 * Key 12 stores the inverse of b, which isDisabled reads back as TRUE once the cell is
	 * disabled.
	 */
	public void setEnabled(boolean b) {
		if (this.mode == 0) {
			NativeCellApi.updateEntry(0, mask, 12, !b);
		} else if (this.mode == 1) {
			ControlSystem.toolBarManager.setItemEnabled(this.code, b);
		}
	}

	public void setLevel(int level) {

	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setReadOnly(boolean b) {
		if (this.mode == 0) {
			NativeCellApi.updateEntry(0, mask, 11, !b);
		} else if (this.mode == 1) {
			ControlSystem.toolBarManager.setItemReadOnly(this.code, b);
		}
	}

	public int getLevel() {
		return 0;
	}

	public void setIndex(int index) {

	}

	public void touch() {

	}

	@Override
	public void touchAt(int mask, int value) {

	}

	/**
	 * 是否激活，仅在 mode 为 1 时查询
	 */
	public boolean isActive() {
		// Reports active only when option 2 tests as 0.
		if (this.mode == 1) {
			return ControlSystem.toolBarManager.testOption(this.code, 2) == 0 ? true : false;
		} else {
			return false;
		}
	}

	// 仅在 mode 为 1 且 b 为 false 时调用 hideItem
	public void hide(boolean b) {
		if (this.mode == 1) {
			if (!b) {
				ControlSystem.toolBarManager.hideItem(this.code);
			}
		}
	}

	public int getMask() {
		return mask;
	}
}
