/*
 * Keeps the state of command ids from 0x7000 up. The 135 ids 0x7000 to 0x7086 are backed by
 * ControlButton handles that are created on demand and cached by offset. Lower ids go straight to
 * ButtonRegistry, and getCharObject gives higher ids a fresh handle that is never cached. Until an
 * id has a handle, enable bits collect in flagOverrides and are passed to the handle's
 * constructor, together with default flags read once from a plug-in resource. The setters create a
 * handle only for a non-default value, so reads of an uncached id fall back to defaults.
 */
package emo.sketchapp;

import emo.ebeans.BinaryHandle;
import emo.ebeans.data.MenuPluginLoader;
import emo.system.ButtonRegistry;
import emo.system.ControlButton;

public class CharObjectRegistry {
    /**
     * One slot per id offset, 0 to 134; a null slot means no handle has been created for that id
     * yet.
     */
    private static BinaryHandle[] objectCache;
    /**
     * Enable bits set or cleared while an id has no handle; once the handle exists, later changes
     * go to the handle and this entry is no longer updated.
     */
    private static int[] flagOverrides;
    /**
     * Default flags for each id offset; they stay zero when the resource is missing or shorter
     * than 540 bytes.
     */
    private static int[] loadedFlags;

    static {
        objectCache = new BinaryHandle[135];
        flagOverrides = new int[135];
        byte[] data = (byte[]) MenuPluginLoader.dispatchCall(17, "com.evermore.sketch",
                "emo/sketchapp/rs/sactionFlag");
        loadedFlags = new int[135];
        // each flag is stored as a little-endian 32-bit value
        if (data != null && data.length >= 4 * 135) {
            for (int i = 0; i < 135; i++) {
                int index = i << 2;
                // Entry i starts at byte 4 * i, so i = 2 reads bytes 8 to 11 with byte 8 lowest;
                // the top byte needs no mask because shifting it by 24 drops its sign extension.
                loadedFlags[i] = (data[index] & 255) + ((data[index + 1] & 255) << 8)
                        + ((data[index + 2] & 255) << 16) + (data[index + 3] << 24);
            }
        }
    }

    // ids below 0x7000 belong to ButtonRegistry, ids from 0x7000 on are cached here
    public static BinaryHandle getCharObject(int i) {
        // Only the low 16 bits pick the id, so 0x7005 and 0x7005 | Integer.MIN_VALUE both give c =
        // 0x7005; the upper bits only decide whether a missing handle may be created.
        char c = (char) i;
        if (c < '\u7000') {
            return ButtonRegistry.getButton(i);
        } else if (c >= '\u7087') {
            return new ControlButton(c, 1744830464, 0);
        } else {
            // For c = 0x7005 the slot is 5; without the high bit, a missing handle is returned as
            // null.
            int index = c - '\u7000';
            BinaryHandle ctrlButton = objectCache[index];
            // the object is only created when the high bit of the id is set
            if (ctrlButton == null && i != c) {
                ctrlButton = new ControlButton(c, loadedFlags[index], flagOverrides[index]);
                objectCache[index] = ctrlButton;
            }
            return ctrlButton;
        }
    }

    /**
     * A negative argument is ANDed, so -9 clears bit 3 (value 8) and keeps the rest, while a
     * positive one is ORed in. Cached handles take the change on flagMask and uncached ids on
     * their pending override. Zero leaves cached masks unchanged but empties every pending
     * override.
     */
    public static void applyFlagsOr(int i) {
        for (int j = objectCache.length; --j >= 0;) {
            if (objectCache[j] != null) {
                objectCache[j].flagMask = i < 0 ? objectCache[j].flagMask & i : objectCache[j].flagMask | i;
            } else if (i > 0) {
                flagOverrides[j] |= i;
            } else {
                flagOverrides[j] &= i;
            }
        }
    }

    public static void maskFlags(int i) {
        for (int ii = objectCache.length; --ii >= 0;) {
            if (objectCache[ii] != null) {
                objectCache[ii].flagMask &= i;
            } else {
                flagOverrides[ii] &= i;
            }
        }
    }

    public static boolean isEnabled2(int i) {
        if (i < '\u7000') {
            return ButtonRegistry.isEnabled3(i);
        } else {
            i -= '\u7000';
            if (objectCache[i] != null) {
                return objectCache[i].isEnabled();
            } else {
                // Without a handle, an id counts as enabled only when no pending override bit is
                // set; the loaded default flags are not consulted here.
                return flagOverrides[i] == 0;
            }
        }
    }

    public static void setEnabled(int i, boolean enabled) {
        if (i < '\u7000') {
            ButtonRegistry.setEnabled2(i, enabled);
        } else {
            // true passes -2, whose AND clears bit 0, and false passes 1, which ORs it in. For an
            // uncached id, setEnabled(0x7005, false) therefore makes isEnabled2 return false until
            // setEnabled(0x7005, true) clears the bit again.
            applyEnableLevel(i - '\u7000', enabled ? -2 : 1);
        }

    }

    public static void setEnabled(int i, int level) {
        if (i < '\u7000') {
            ButtonRegistry.setEnabledFlags(i, level);
        } else {
            applyEnableLevel(i - '\u7000', level);
        }

    }

    public static void setLevel(int i, int l) {
        if (i < '\u7000') {
            ButtonRegistry.setCount(i, l);
        } else {
            BinaryHandle bH = objectCache[i - '\u7000'];
            // A zero level on an uncached id is dropped, since getLevel already reports 0 for it;
            // any other level creates the handle through the high-bit path.
            if (bH == null) {
                if (l == 0) {
                    return;
                }
                bH = getCharObject(i | Integer.MIN_VALUE);
            }
            bH.setCount(l);
        }
    }

    public static void setFlagged(int i, boolean flag) {
        if (i < '\u7000') {
            ButtonRegistry.setChecked(i, flag);
        } else {
            BinaryHandle bH = objectCache[i - '\u7000'];
            // Clearing the flag needs no handle, because isActive already reports false without
            // one.
            if (bH == null) {
                if (!flag) {
                    return;
                }
                bH = getCharObject(i | Integer.MIN_VALUE);
            }
            bH.setSelected(flag);
        }
    }


    public static boolean isActive(int i) {
        if (i < '\u7000') {
            return ButtonRegistry.isAvailable(i);
        } else {
            BinaryHandle bH = objectCache[i - '\u7000'];
            return bH != null && bH.isChecked();
        }
    }

    public static int getLevel(int i) {
        if (i < '\u7000') {
            return ButtonRegistry.getState(i);
        } else {
            BinaryHandle bH = objectCache[i - '\u7000'];
            return bH != null ? bH.getState() : 0;
        }
    }

    public static void setProperty(int i, int j, int k, Object o) {
        if (i < '\u7000') {
            ButtonRegistry.setProperty(i, j, k, o);
        } else {
            BinaryHandle bH = objectCache[i - '\u7000'];
            if (bH == null) {
                if (o == null) {
                    return;
                }
                bH = getCharObject(i | Integer.MIN_VALUE);
            }
            bH.setProperty(j, k, o);
        }
    }


    /**
     * A cached handle takes the level through setEnabledFlags; otherwise a positive level is ORed
     * into the override, and zero or a negative level is ANDed, so 0 clears every pending bit.
     */
    private static void applyEnableLevel(int i, int l) {
        if (objectCache[i] != null) {
            objectCache[i].setEnabledFlags(l);
        } else if (l > 0) {
            flagOverrides[i] |= l;
        } else {
            flagOverrides[i] &= l;
        }
    }

    /**
     * Returns the array itself, so callers' writes change what this class sees.
     */
    public static BinaryHandle[] getObjectCache() {
        return objectCache;
    }

    public static void setStyle(int i, int j) {
        if (i < '\u7000') {
            ButtonRegistry.setRange(i, j);
        } else {
            BinaryHandle handle = i >= 0 ? objectCache[i - '\u7000'] : getCharObject(i);
            if (handle == null) {
                if (j == 0) {
                    return;
                }

                handle = getCharObject(i | Integer.MIN_VALUE);
            }

            handle.setRange(j, -1);
        }
    }
}
