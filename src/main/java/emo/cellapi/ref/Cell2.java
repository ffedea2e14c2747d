package emo.cellapi.ref;

/**
 * A command cell: one command code, held in the banks (mode 0) or in a slot (mode 1).
 */
public interface Cell2 {

    int getCode();

    int getMode();

    /**
     * Takes the values that getMode returns: 0 for the banks, 1 for a slot.
     */
    void setMode(int mode);

    void writeValue(int mask, Object value);

    void setValue(int value, int mask);

    void setBankValue(int bank, int value, boolean write, int mask);

    void setStateAt(int bank, int state);

    void applyValueAt(int bank, int value);

    void touchAt(int mask, int value);
}
