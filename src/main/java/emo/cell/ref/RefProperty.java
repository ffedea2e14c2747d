package emo.cell.ref;

import emo.ebeans.GraphicsUtil;
import emo.cellapi.ref.CellProperty;
import emo.cellapi.ref.Cell2;
import emo.system.ControlSystem;
import emo.system.NativeCellApi;

/**
 * Acts as a property of a CommandRef, addressed either by a target object or, when the target is
 * null, by an int value. Writes go through sendCommand and reads through queryCommand. Both use
 * keys 1 (value or text), 9 (name), 11 (read-only) and 12 (disabled), with 0 used by setTarget. In
 * bank mode, writes fan out to all three bases, while reads pick one base from the active bank.
 */
public class RefProperty implements CellProperty {

    private CommandRef cell;
    private int value;
    private Object target;

    public RefProperty(CommandRef cell, int value, Object target) {
        this.cell = cell;
        this.value = value;
        this.target = target;
    }

    /**
     * Returns false on every path. A non-null target takes precedence over value.
     */
    public boolean apply() {
		if (target != null) {
            if (cell.getMode() == 0) {
				NativeCellApi.applyBankTarget(cell.bankBase0 + cell.getMask(), target);
				NativeCellApi.applyBankTarget(cell.bankBase1 + cell.getMask(), target);
				NativeCellApi.applyBankTarget(cell.bankBase2 + cell.getMask(), target);
            } else if (cell.getMode() == 1) {
				NativeCellApi.applySlotTarget(cell.getCode(), target);
            }
			return false;
        }
        if (cell.getMode() == 0) {
			// Keys here are the bank base plus the cell's full mask, not masked to 16 bits as in
			// sendCommand.
			NativeCellApi.applyBankEntry(cell.bankBase0 + cell.getMask(), cell.bankBase0 + value);
			NativeCellApi.applyBankEntry(cell.bankBase1 + cell.getMask(), cell.bankBase1 + value);
			NativeCellApi.applyBankEntry(cell.bankBase2 + cell.getMask(), cell.bankBase2 + value);
        } else if (cell.getMode() == 1) {
			if (cell.getCode() == 0) {
				cell.applyValueAt(1, value);
				cell.applyValueAt(0, value);
				cell.applyValueAt(2, value);
			} else {
				NativeCellApi.applySlotEntry(cell.getCode(), value);
			}
        }
        return false;
    }

    public int getCode() {
        return value;
    }

    public int getFlags() {
        return 0;
    }

    /**
     * String.valueOf turns a null query result into the text "null", so this never returns null.
     */
    public String getText() {
        return String.valueOf(queryCommand(9));
    }

    public String getDisplayText() {
        String name = getText();
        if (name != null) {
            name = GraphicsUtil.formatLabel(name, 3);
        }
        return name;
    }

    public int getMode() {
        return 0;
    }

    public boolean isDisabled() {
        Object result = queryCommand(12);
        return Boolean.TRUE.equals(result);
    }

    public boolean isReadOnly() {
        Object result = queryCommand(11);
        // As in CommandRef, read-only unless key 11 holds Boolean.TRUE.
        return !Boolean.TRUE.equals(result);
    }

    public void bindCell(Cell2 action, int code) {

    }

    public void clearState() {

    }

    public void setText(String text) {
        sendCommand(1, text);
    }

    public void setValue(int value) {
        // Writes under key 1, the same key setText uses. The stored value field is not changed.
        sendCommand(1, new Integer(value));
    }

    public void setEnabled(boolean enabled) {
        sendCommand(12, !enabled);
    }

    public void setName(String name) {
        sendCommand(9, name);
    }

    public void setLabel(String name) {
        setName(name);
    }

    public void setReadOnly(boolean enabled) {
        sendCommand(11, !enabled);
    }

    private void sendCommand(int command, Object extra) {
        if (cell.getMode() == 0) {
            if (target != null) {
                NativeCellApi.sendTarget(cell.getMask(), target, command, extra);
            } else {
				// Only the low 16 bits of mask and value are kept before the base is added. Value
				// 0x12345 becomes 0x2345, giving the key 0x0FFD2345 under base0.
				NativeCellApi.sendEntry(cell.bankBase0 + (0xffff&cell.getMask()), cell.bankBase0 + (0xffff&(char) value), command, extra);
				NativeCellApi.sendEntry(cell.bankBase1 + (0xffff&cell.getMask()), cell.bankBase1  + (0xffff&(char)value), command, extra);
				NativeCellApi.sendEntry(cell.bankBase2 + (0xffff&cell.getMask()), cell.bankBase2  + (0xffff&(char)value), command, extra);
            }
        } else if (cell.getMode() == 1) {
            // The slot path sends one update, keyed by target or, when there is none, by the boxed
            // value.
            NativeCellApi.updateTarget(cell.getCode(), target != null ? target : Integer.valueOf(value), command, extra);
        }
    }

    private Object queryCommand(int command) {
        if (cell.getMode() == 1) {
            return NativeCellApi.queryTarget(cell.getCode(), target != null ? target : Integer.valueOf(value), command, false);
		}
		if (target != null){
			return NativeCellApi.queryTarget(cell.getMask(), target, command, true);
        }
        // Follows the bank mapping: bank 0 reads base1, bank 2 reads base2, and bank 1 or a
        // negative bank falls to base0.
        switch (ControlSystem.activeBank) {
			case 0:
				return NativeCellApi.queryEntry(cell.bankBase1  + (0xffff&cell.getMask()), cell.bankBase1  + (0xffff&(char) value), command, true);
			case 2:
				return NativeCellApi.queryEntry(cell.bankBase2 + (0xffff&cell.getMask()), cell.bankBase2 + (0xffff&(char) value), command, true);
			default:
				return NativeCellApi.queryEntry(cell.bankBase0 + (0xffff&cell.getMask()), cell.bankBase0 + (0xffff&(char) value), command, true);
		}
    }

    public void setTarget(Object action) {
        // Bank mode sends key 0 through sendCommand. Every other mode updates entry key 0 directly
        // with the cell code and value.
        if (cell.getMode() == 0) {
            sendCommand(0, action);
        } else {
            NativeCellApi.updateEntry(cell.getCode(), value, 0, action);
		}
    }

}
