/*
 * Writes ints and shorts big-endian through a DataOutputStream, and turns any IOException into a
 * RuntimeException so callers need no throws clause. writeHeader writes four ints; the last is 1
 * when an owner is given and 0 when it is null.
 */
package emo.io.lz77.stream;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 对象数据的写出流：先写记录头，再写数据。
 */
public class DataWriter {

    private final DataOutputStream out;

    public DataWriter(OutputStream out) {
        this.out = new DataOutputStream(out);
    }

    public void writeHeader(int sheetIndex, int docVersion, int contentVersion, Object owner) {
        writeInt(sheetIndex);
        writeInt(docVersion);
        writeInt(contentVersion);
        writeInt(owner == null ? 0 : 1);
    }

    public void writeInt(int value) {
        try {
            out.writeInt(value);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void writeShort(short value) {
        try {
            out.writeShort(value);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
