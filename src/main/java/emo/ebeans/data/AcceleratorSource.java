package emo.ebeans.data;

import java.awt.Component;

import javax.swing.KeyStroke;

/**
 * The keyboard accelerators of a menu source. keyData holds a two-byte header (byte 1: the
 * number of levels in its low 7 bits) and then one record of itemSize bytes a key: key code
 * (2 bytes, little-endian), modifiers, kind, level mask, argument length and the offset of the
 * key's chars in keyChars (2 bytes). At that offset keyChars holds the command (offset + 1), the
 * command's argument (offset + 3) and the argument text (from offset + 4). A record with key
 * code 0 is empty.
 */
public abstract class AcceleratorSource {
    /** The size of one key record in keyData. */
    protected static final int itemSize = 8;

    protected byte[] keyData;
    protected int keyDataLength;
    protected char[] keyChars;
    protected int keyCharsLength;
    protected int levelCount;
    protected int currentLevel;
    /** Not 0 while a command of a key runs, so that a key cannot start another one. */
    protected int performing;

    /**
     * Turns the bytes (little-endian pairs) from offset on into chars, in target when it is
     * large enough; no bytes give no chars.
     */
    protected static char[] toChars(byte[] data, char[] target, int offset) {
        // An odd last byte is dropped: 7 bytes from offset 0 give 3 chars. Null data gives an
        // empty array.
        int length = data == null ? 0 : (data.length - offset) / 2;
        // A larger target is reused as it is, so chars past length keep what they held; the caller
        // must know the length.
        if (target == null || target.length < length) {
            target = new char[length];
        }
        for (int i = 0; i < length; i++) {
            // Low byte first: the bytes 0x41, 0x00 give 'A'.
            target[i] = (char) (data[offset + 2 * i] & 0xff | (data[offset + 2 * i + 1] & 0xff) << 8);
        }
        return target;
    }

    protected char getKeyChar(int index) {
        return keyChars[index];
    }

    /**
     * The argument text of the key whose record starts at base and whose chars start at offset.
     */
    protected Object getCommandArgument(int base, int offset) {
        // Record byte 5 holds the argument length; the text starts 4 chars past the key's offset.
        return new String(keyChars, offset + 4, keyData[base + 5] & 0xff);
    }

    /**
     * Finds the key of the given kind and level that runs the command (with the argument when it
     * is not 0), or, with a name, whose argument text is the name. Returns its KeyStroke, or null.
     */
    protected Object findAccelerator(int kind, int command, int argument, String name, int level, boolean shared) {
        // Records start after the 2-byte header; a partial record at the end is never read.
        for (int base = 2; base + itemSize <= keyDataLength; base += itemSize) {
            int keyCode = keyData[base] & 0xff | (keyData[base + 1] & 0xff) << 8;
            // Bit level of the mask byte must be set: mask 5 covers levels 0 and 2. Kind is
            // compared as a signed byte.
            if (keyCode == 0 || keyData[base + 3] != kind || (keyData[base + 4] & 1 << level) == 0) {
                continue;
            }
            // The chars offset is 2 bytes, low byte first, like the key code.
            int offset = keyData[base + 6] & 0xff | (keyData[base + 7] & 0xff) << 8;
            // With a name, the command and argument are not looked at.
            if (name != null ? name.equals(getCommandArgument(base, offset))
                    : getKeyChar(offset + 1) == command && (argument == 0 || getKeyChar(offset + 3) == argument)) {
                // The modifiers byte is read unsigned.
                return KeyStroke.getKeyStroke(keyCode, keyData[base + 2] & 0xff);
            }
        }
        return null;
    }

    /**
     * Runs the key whose record starts at base and whose chars start at offset: kind 0 runs a
     * command, the other kinds what the source makes of them. Returns 1 when it ran, 2 when it is
     * not available now, 0 when the key is not taken.
     */
    public abstract int processKey(Component component, int id, int base, int offset, int kind, int source, int mode);
}
