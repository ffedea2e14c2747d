package emo.ebeans;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/**
 * State of a menu or toolbar command, shared by the buttons that show it: enabled while no
 * disabling bit is set in state (or flagMask), a checked mark, the selected index of a choice,
 * a level, bits, and properties by field (field 0 is the text of the buttons). Subclasses run
 * the command in actionPerformed and perform.
 */
public class BinaryHandle extends AbstractAction {

    /** Kind and routing flags of the command. */
    public int flags;
    /** Disabling bits; the command is enabled while they are all clear. */
    public int state;
    /** Further disabling bits, set by the registry of character commands. */
    public int flagMask;
    /** 1 while the command is checked. */
    public char checked;
    /** The buttons showing the command, null while there is none. */
    public Vector<AbstractButton> handle;

    private int index = -1;
    private int count;
    private int bits;
    private HashMap<Long, Object> properties;

    public BinaryHandle() {
    }

    public BinaryHandle(int flags, int state) {
        this.flags = flags;
        this.state = state;
    }

    /** Brings the buttons of each handle in line with its enabled and checked state. */
    public static void update(BinaryHandle[] handles) {
        // Null entries and handles without buttons are skipped.
        for (int i = handles.length; i-- > 0;) {
            BinaryHandle h = handles[i];
            if (h != null && h.handle != null) {
                for (AbstractButton b : h.handle) {
                    b.setEnabled(h.isEnabled());
                    b.setSelected(h.isChecked());
                }
            }
        }
    }

    public void actionPerformed(ActionEvent e) {
    }

    /** Runs the command for a menu item; the subclasses do the work. */
    public void perform(int action, int item, int param) {
    }

    public boolean isEnabled() {
        // flagMask is never changed here, so bits set in it keep the command disabled through
        // setEnabled.
        return state == 0 && flagMask == 0;
    }

    public void setEnabled(boolean b) {
        // 0xfffffffe is negative, so true ANDs it in, clearing bit 0 only; other disabling bits
        // stay and the command may remain disabled. false sets bit 0.
        setEnabledFlags(b ? 0xfffffffe : 1);
    }

    /** A positive value is ORed into the disabling bits, any other value is ANDed. */
    public void setEnabledFlags(int value) {
        boolean was = isEnabled();
        // 0 also takes the AND branch and clears every bit. Example: state 5 with value ~4 gives
        // 1.
        state = value > 0 ? state | value : state & value;
        boolean now = isEnabled();
        // The event and the buttons are updated only when the enabled state actually changes.
        if (was != now) {
            firePropertyChange("enabled", Boolean.valueOf(was), Boolean.valueOf(now));
            if (handle != null) {
                for (AbstractButton b : handle)
                    b.setEnabled(now);
            }
        }
    }

    /** A positive value is ORed into the flags, any other value is ANDed. */
    public void setFlags(int value) {
        // Same rule as setEnabledFlags: 0 clears all flags and a negative value works as a mask.
        flags = value > 0 ? flags | value : flags & value;
    }

    public void addComponent(AbstractButton b) {
        if (handle == null)
            handle = new Vector<AbstractButton>();
        // A button is held once. It takes the checked state but not the enabled state; update or
        // setEnabledFlags bring it in line.
        if (!handle.contains(b))
            handle.add(b);
        b.setSelected(checked != 0);
    }

    public void removeComponent(AbstractButton b) {
        if (handle != null) {
            handle.remove(b);
            // Goes back to null when the last button is removed, so "null" and "none" stay the
            // same.
            if (handle.isEmpty())
                handle = null;
        }
    }

    public boolean isChecked() {
        return checked != 0;
    }

    public void setSelected(boolean value) {
        checked = (char) (value ? 1 : 0);
        if (handle != null) {
            for (AbstractButton b : handle)
                b.setSelected(value);
        }
    }

    public void setChecked(boolean value) {
        setSelected(value);
    }

    /** Sets or clears bit number bit. */
    public void setChecked(int bit, boolean on) {
        // Java uses the low 5 bits of the shift, so bit 32 acts as bit 0.
        bits = on ? bits | (1 << bit) : bits & ~(1 << bit);
    }

    public int getBits() {
        return bits;
    }

    /** The level of the command. */
    public int getState() {
        // Returns count, set by setCount, not the state field.
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /** The selected index of a choice command, -1 for none. */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
        if (handle != null) {
            for (AbstractButton b : handle)
                b.setSelected(index >= 0);
        }
    }

    /** Selects index of a choice of count items. */
    public void setRange(int index, int count) {
        setIndex(index);
    }

    /** Stores value for field (and row, -1 for the whole command); field 0 is the button text. */
    public void setProperty(int field, int row, Object value) {
        if (properties == null)
            properties = new HashMap<Long, Object>();
        // field in the high 32 bits and row in the low 32. Row -1 becomes 0xffffffff, the key
        // getProperty reads: field 2, row -1 gives 0x2_ffffffff.
        properties.put(Long.valueOf(((long) field << 32) | (row & 0xffffffffL)), value);
        if (field == 0 && handle != null) {
            // row is the position of the button in handle. A negative row sets the text of every
            // button.
            for (int i = 0; i < handle.size(); i++) {
                if (row < 0 || row == i)
                    handle.get(i).setText(value == null ? null : value.toString());
            }
        }
    }

    public Object getProperty(int field) {
        return properties == null ? null : properties.get(Long.valueOf(((long) field << 32) | 0xffffffffL));
    }

    /** The value stored under the name of key. */
    public Object lookup(Object key) {
        // Looks up the AbstractAction value stored under key.toString().
        return key == null ? null : getValue(key.toString());
    }
}
