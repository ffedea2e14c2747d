/*
 * Keeps attributes in a flat short array of triples: the key, then the high 16 bits and the low 16
 * bits of the value. Lookups scan the triples in order and compare keys as shorts. When the key is
 * absent, putInt adds a triple at the end; otherwise it rewrites the value, either in place or in
 * a clone. remove drops one triple. Floats are stored as their int bits, and write saves the
 * length and then each short.
 */
package emo.kernel;

import emo.doc.AngleUnit;
import emo.io.lz77.stream.DataWriter;
import emo.sketchapp.editor2.StyledObject;

/**
 * 属性数组的操作。数组按三个 short 一组存放：键、值的高 16 位、值的低 16 位。
 * 没有的键读出 Integer.MAX_VALUE（整数）或 NaN（浮点数）。
 */
public class AttrOps {

    public static int toInt(short high, short low) {
        // Masking low stops its sign from spreading into the high half: high 1 and low -1 give
        // 0x0001FFFF (131071), not -1.
        return (high << 16) | (low & 0xffff);
    }

    private static int indexOf(short[] data, int key) {
        if (data == null) {
            return -1;
        }
        // Stepping by three while i + 2 < length skips a trailing, incomplete triple.
        for (int i = 0; i + 2 < data.length; i += 3) {
            if (data[i] == (short) key) {
                return i;
            }
        }
        return -1;
    }

    public static int getInt(short[] data, int key) {
        int i = indexOf(data, key);
        return i < 0 ? Integer.MAX_VALUE : toInt(data[i + 1], data[i + 2]);
    }

    public static float getFloat(short[] data, int key) {
        int i = indexOf(data, key);
        return i < 0 ? Float.NaN : Float.intBitsToFloat(toInt(data[i + 1], data[i + 2]));
    }

    public static boolean isValid(float value) {
        return !Float.isNaN(value);
    }

    public static void setInt(short[] data, int index, int value) {
        // The high half comes from the shift and the cast keeps the low 16 bits: 0x12345678 is
        // stored as 0x1234 and 0x5678.
        data[index] = (short) (value >> 16);
        data[index + 1] = (short) value;
    }

    /**
     * 设置键的值，返回（可能是新的）数组；copy 为 true 时不改动传入的数组。
     */
    public static short[] putInt(short[] data, int key, int value, boolean copy) {
        int i = indexOf(data, key);
        // An absent key always gives a new array three longer, even when copy is false, so callers
        // must keep the returned array. Null data gives a three-element array.
        if (i < 0) {
            int len = data == null ? 0 : data.length;
            short[] grown = new short[len + 3];
            if (len > 0) {
                System.arraycopy(data, 0, grown, 0, len);
            }
            grown[len] = (short) key;
            setInt(grown, len + 1, value);
            return grown;
        }
        if (copy) {
            data = data.clone();
        }
        setInt(data, i + 1, value);
        return data;
    }

    public static short[] putFloat(short[] data, int key, float value, boolean copy) {
        return putInt(data, key, Float.floatToIntBits(value), copy);
    }

    public static short[] remove(short[] data, int key) {
        int i = indexOf(data, key);
        if (i < 0) {
            return data;
        }
        // With nine shorts and the key at index 3, elements 0–2 and 6–8 fill the six new slots.
        short[] shrunk = new short[data.length - 3];
        System.arraycopy(data, 0, shrunk, 0, i);
        System.arraycopy(data, i + 3, shrunk, i, data.length - i - 3);
        return shrunk;
    }

    /**
     * 复制属性数组；池中的值由调用者逐个复制。
     */
    public static short[] copy(short[] data, Object srcContext, Object destContext, int mode) {
        return data == null ? null : data.clone();
    }

    /**
     * 把 src 的池 srcType 中 id 号对象复制到 dest 的池 destType，index 为 -1 时追加，返回新的 id。
     */
    /**
     * Copies the object under id in src into dest at index: a sketch object is cloned into dest
     * (its clone, made with mode), any other object is stored as it is.
     */
    public static int copyObject(AngleUnit src, int srcType, int id, AngleUnit dest, int destType, int index, int mode) {
        Object o = src.getObject(srcType, id);
        if (o instanceof StyledObject) {
            o = ((StyledObject) o).clone(src, id, dest, index, mode);
        }
        return dest.setObject(destType, index, o);
    }

    public static void write(short[] data, DataWriter out, AngleUnit doc, boolean complete, int id) {
        int len = data == null ? 0 : data.length;
        // Null is written as length 0, the same as an empty array.
        out.writeInt(len);
        for (int i = 0; i < len; i++) {
            out.writeShort(data[i]);
        }
    }
}
