/*
 * Buffers writes to a random access file: every byte goes through writeByte into a 4096-byte
 * array, and flushBuffer writes that array at the file's current position once it is full. Numbers
 * and chars are split into bytes, low byte first, before they reach writeByte. Seek, read,
 * setLength and close each flush first, so pending bytes land where they were written before the
 * position moves or the file is read. fileOffset and fileLength are refreshed only by those calls,
 * so they leave out bytes still in the buffer.
 */
package emo.fc;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;

/**
 * Random access file with a write buffer; numbers are written little-endian.
 */
public class DataFileWriter implements ByteSource {

    /**
     * Writing through this field directly while bytes are buffered would put the new bytes in the
     * file ahead of the buffered ones.
     */
    public RandomAccessFile file;
    /** The file position after the buffered bytes are written. */
    public long fileOffset;
    /**
     * Taken from the file when it is opened, then changed only by a flush or setLength, so
     * buffered bytes are not counted.
     */
    public long fileLength;
    private byte[] buffer = new byte[4096];
    /**
     * The number of buffered bytes not yet in the file, from 0 up to buffer.length.
     */
    private int count;

    public DataFileWriter(File file, String mode) throws IOException {
        this.file = new RandomAccessFile(file, mode);
        fileLength = this.file.length();
    }

    public DataFileWriter(String path, String mode) throws IOException {
        this(new File(path), mode);
    }

    /**
     * With an empty buffer nothing is written and neither offset nor length changes.
     */
    public void flushBuffer() throws IOException {
        if (count > 0) {
            // emptied first, so bytes that failed to go out are not written or reported again
            int length = count;
            count = 0;
            file.write(buffer, 0, length);
            fileOffset = file.getFilePointer();
            fileLength = file.length();
        }
    }

    /**
     * Flushing first makes the buffered bytes go to the old position; without it they would be
     * written at the new one.
     */
    public void seek(int position) throws IOException {
        flushBuffer();
        file.seek(position);
        fileOffset = position;
    }

    /**
     * The flush makes bytes written just before this call visible to the read.
     */
    public int read(byte[] b, int offset, int length) throws IOException {
        flushBuffer();
        return file.read(b, offset, length);
    }

    public void setLength(int length) throws IOException {
        flushBuffer();
        file.setLength(length);
        fileLength = length;
    }

    /**
     * The buffer is flushed only when it is full, so up to 4096 bytes can be pending after this
     * returns.
     */
    public void writeByte(int b) throws IOException {
        if (count == buffer.length) {
            flushBuffer();
        }
        buffer[count++] = (byte) b;
    }

    public void writeBytes(byte[] b, int offset, int length) throws IOException {
        for (int i = 0; i < length; i++) {
            writeByte(b[offset + i]);
        }
    }

    public void writeBytes(byte[] b) throws IOException {
        writeBytes(b, 0, b.length);
    }

    public void write(byte[] b) throws IOException {
        writeBytes(b, 0, b.length);
    }

    /** The low byte of each char. */
    public void writeBytes(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            writeByte(s.charAt(i));
        }
    }

    public void writeAscii(String s) throws IOException {
        writeBytes(s);
    }

    /** Each char as two bytes, low byte first. */
    public void writeChars(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            writeShort(s.charAt(i));
        }
    }

    public void writeShort(int value) throws IOException {
        // For 0x1234 the bytes are 0x34 then 0x12; bits above the low 16 are dropped.
        writeByte(value);
        writeByte(value >> 8);
    }

    public void writeInt(int value) throws IOException {
        writeShort(value);
        // For 0x12345678 the bytes are 0x78, 0x56, 0x34, 0x12.
        writeShort(value >> 16);
    }

    public void writePadding(int length) throws IOException {
        for (int i = 0; i < length; i++) {
            writeByte(0);
        }
    }

    public void writeZeros(int length) throws IOException {
        writePadding(length);
    }

    /**
     * close declares no checked exception, so a failed flush or close is rethrown as
     * UncheckedIOException.
     */
    public void close() {
        try {
            flushBuffer();
            file.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

}
