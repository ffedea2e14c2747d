package emo.image.plugin.wmf;

import java.io.EOFException;
import java.io.IOException;

/**
 * Little-endian reader over the bytes of a metafile.
 */
public class MetaInput {

    private byte[] data;
    private int pos;

    public MetaInput(byte[] data) {
        this.data = data;
    }

    public int position() {
        return pos;
    }

    public void seek(int position) {
        pos = position;
    }

    public void skip(int count) {
        pos += count;
    }

    private int readByte() throws IOException {
        // Reading past the end throws EOFException; seek and skip check no bounds, so the error
        // comes on the next read.
        if (pos >= data.length) {
            throw new EOFException();
        }
        return data[pos++] & 0xff;
    }

    /** An unsigned 16-bit word. */
    public int readWord() throws IOException {
        int low = readByte();
        // Low byte first: bytes 0x34, 0x12 give 0x1234.
        return low | (readByte() << 8);
    }

    /** A signed 16-bit word. */
    public int readSignedWord() throws IOException {
        // Words 0x8000..0xFFFF become -32768..-1.
        return (short) readWord();
    }

    /** A 32-bit double word. */
    public int readDword() throws IOException {
        int low = readWord();
        // A high word of 0x8000 or more sets the sign bit, so the result is negative.
        return low | (readWord() << 16);
    }
}
