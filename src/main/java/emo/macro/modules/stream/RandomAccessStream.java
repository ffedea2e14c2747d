/*
 * Contract for a byte output that can write booleans and byte ranges, report and seek a long
 * position, report its capacity, flush and close.
 */
package emo.macro.modules.stream;

import java.io.IOException;

public interface RandomAccessStream {
    void writeBoolean(boolean bool) throws IOException;

    void flush() throws IOException;

    void write(byte[] bytes, int offset, int length) throws IOException;

    void writeBlock(byte[] bytes, int offset, int length) throws IOException;

    long getPosition() throws IOException;

    void close() throws IOException;

    void seek(long position) throws IOException;

    int getCapacity();
}
