/*
 * Loads a class-path resource or a given stream into memory and returns it as raw bytes, as
 * little-endian UTF-16 chars, or as chars decoded by byte order mark. readResource does the work:
 * the low bits of mode pick the output and the high 16 bits set a minimum size. readChars is a
 * shortcut for the two char modes, and decodeUtf8Char serves the UTF-8 branch one character at a
 * time.
 */
package emo.ebeans.data;

import java.io.InputStream;

public class ResourceDecoder
{
    public static final int MODE_DECODE = 1;
    public static final int FLAG_ALLOW_PARTIAL = 2;
    public static final int FLAG_TRIM = 4;
    public static final int FLAG_CHARS = 8;

    static Class resourceClass;

    /**
     * With rawLittleEndian, each byte pair becomes a char with no byte order mark check, so a mark
     * in the data stays as the first char; null means nothing was read.
     */
    public static char[] readChars(Object id, boolean rawLittleEndian) {
        return (char[]) readResource(id, (rawLittleEndian) ? FLAG_CHARS : MODE_DECODE);
    }

    public static Object readResource(Object id, int mode) {
        InputStream is = null;
        byte[] buffer = null;
        int pos = 0;
        int length = 0;
        try {
            if (id instanceof String) {
                is = ResourceDecoder.class.getResourceAsStream((String)id);
            } else if (id instanceof InputStream) {
                is = (InputStream)id;
            }
            if (is == null) {
                return null; // resource not found or null id
            }
            // The buffer is sized from available() and reading stops at that count or at end of
            // stream, so pos can end below length; an exception keeps whatever was read so far.
            length = is.available();
            // upper 16 bits of mode hold the minimum size
            if (length >= (mode >> 16)) {
                buffer = new byte[length];
                while (length > pos) {
                    int posdiff = is.read(buffer, pos, length - pos);
                    if (posdiff == -1) {
                        break;
                    }
                    pos += posdiff;
                }
            }
        } catch (Throwable th){}
        try {
            is.close();
        } catch (Throwable th) {
        }
        // Nothing read, a stream shorter than the minimum size, or a short read while bit 2 of
        // mode is set all give null.
        if (pos == 0 || (length > pos && ((mode & FLAG_ALLOW_PARTIAL) != 0))) {
            return null;
        }
        // An odd trailing byte is dropped because len is pos / 2.
        if ((mode & FLAG_CHARS) != 0) {
            int len = pos / 2;
            char[] chars = new char[len];
            int index = 0;
            for (int i = 0; i < len; index += 2, i++) {
                chars[i] = (char) (((int)buffer[index] & 0xff) | (((int)buffer[index + 1]) << 8));
            }
            return chars;
        }
        // Without trim, a short read returns the whole buffer with its unread tail left as zero
        // bytes.
        if ((mode & MODE_DECODE) == 0) {
            if (pos != length && (mode & FLAG_TRIM) != 0) {
                byte[] b = new byte[pos];
                System.arraycopy(buffer, 0, b, 0, pos);
                return b;
            }
            return buffer;
        }
        // buffer[1] is sign-extended, so marks come out negative: bytes FF FE give 0xFF |
        // 0xFFFFFE00 = -257, and FE FF give -2.
        int head = (pos == 1) ? 0 : (((int)buffer[0] & 0xff) | (((int)buffer[1]) << 8));
        int index;
        if (head == -257) {
            // UTF-16 little endian byte order mark
            int len = pos / 2 - 1;
            char[] chars = new char[len];
            int i = 0;
            for (index = 2; i < len; index += 2, i++) {
                chars[i] = (char) (((int)buffer[index] & 0xff) | (((int)buffer[index + 1]) << 8));
            }
            return chars;
        } else if (head == -2) {
            // UTF-16 big endian byte order mark
            int len = pos / 2 - 1;
            char[] chars = new char[len];
            int i = 0;
            for (index = 2; i < len; index += 2, i++) {
                chars[i] = (char) (((int)buffer[index + 1] & 0xff) | (((int)buffer[index]) << 8));
            }
            return chars;
        } else if (head == -17425 && pos > 2 && buffer[2] == 0xffffffbf) {
            // UTF-8 byte order mark
            char[] chars = new char[pos - 3];
            int len = 0;
            // Each step skips the extra bytes given by the upper 16 bits; chars is sized for one
            // char per byte, so without trim its tail stays zero.
            for (int i = 3; i < pos; i++) {
                int val = decodeUtf8Char(buffer, i);
                if (val < 0) {
                    return null; // invalid char or incomplete data
                } else {
                    i += (val >> 16);
                    chars[len++] = (char)val;
                }
            }
            if (pos - 3 != len && (mode & FLAG_TRIM) != 0) {
                char[] b = new char[len];
                System.arraycopy(chars, 0, b, 0, len);
                chars = b;
            }
            return chars;
        }
        // no byte order mark: decode with the platform charset
        String s = new String(buffer, 0, pos);
        int len = s.length();
        char[] chars = new char[len];
        s.getChars(0, len, chars, 0);
        return chars;
    }

    // decode a utf-8 character of up to 3 bytes, return -1 for invalid char or incomplete data
    // upper 16 bits keep length of the characters in bytes minus one
    public static int decodeUtf8Char(byte[] bytes, int index) {
        int c = bytes[index];
        if (c >= 0) {
            return c;
        }
        if ((c & 0xf0) == 0xe0) {
            if (index < bytes.length - 2) {
                int b2 = bytes[index + 1];
                int b3 = bytes[index + 2];
                if ((b2 & 0xc0) == 0x80 && (b3 & 0xc0) == 0x80) {
                    // OR-ing in 0x20 before the shift puts 2 in the upper 16 bits, and 0x400 below
                    // puts 1: bytes C3 A9 give 0x100E9, a skip of one and char 0xE9. Four-byte
                    // leads and stray continuation bytes give -1.
                    return ((c & 0x0f | 0x20) << 12) | ((b2 & 0x3f) << 6) | (b3 & 0x3f);
                }
            }
            return -1;
        } else if ((c & 0xe0) == 0xc0 && index < bytes.length - 1) {
            int b2 = bytes[index + 1];
            if ((b2 & 0xc0) == 0x80) {
                return ((c & 0x1f | 0x400)) << 6 | (b2 & 0x3f);
            }
        }
        return -1;
    }
}
