/*
 * Reads one stream out of a compound document, following its sector chain through the document's
 * FAT or mini FAT. Streams under 4096 bytes are loaded whole into the buffer from 64-byte mini
 * sectors when the object is built. Larger streams keep a 4096-byte window that fillBuffer reloads
 * from 512-byte sectors as reads, seeks and copies move past it. The little-endian readers all go
 * through readByte or the shared buffer, so position, bufferStart and bufferLimit together
 * describe where the next byte comes from.
 */
package emo.fc.fat;

import emo.fc.ByteSource;
import emo.fc.DataFileWriter;
import emo.fc.FormatException;

import java.io.IOException;
import java.io.RandomAccessFile;

public class ChainedStream implements ByteSource {

    /**
     * Index in buffer of the next byte. After a big-stream seek it holds the offset inside the
     * target sector while bufferLimit is 0, so bufferLimit - position goes negative until the next
     * refill.
     */
    private int position;

    /**
     * Stream offset of buffer[0]; it stays 0 for mini streams, so bufferStart + position is the
     * absolute stream position.
     */
    private int bufferStart;

    private int size;

    /**
     * Sector numbers of the stream in order, one per mini sector or per 512-byte sector.
     */
    private int[] sectorChain;

    /**
     * Index into sectorChain of the next sector fillBuffer will load; it is only used for big
     * streams.
     */
    private int currentSector;

    private int sectorCount;

    /**
     * Count of valid bytes in buffer. fillBuffer adds to it, so every caller sets it to 0 before a
     * refill.
     */
    private int bufferLimit;

    private byte[] buffer;

    private short sectorSize;

    private short miniSectorSize;

    /**
     * Left at 0 for mini streams, which read() relies on when deciding whether a short buffer
     * means end of data.
     */
    private short bufferSize;

    private boolean bigStream;

    private CompoundDocument document;

    /**
     * Reused by readString for UTF-16 text to avoid a new builder per call.
     */
    private StringBuffer textBuffer = new StringBuffer();

    /**
     * Negative start or size is rejected. The size alone decides between the mini FAT path and the
     * FAT path, and both paths load data before returning.
     */
    public ChainedStream(int startSector, int size, CompoundDocument document)
            throws IOException, FormatException {
        this.document = document;
        if (startSector < 0 || size < 0) {
            throw new FormatException("Error File", 0);
        }
        this.size = size;
        sectorSize = 512;
        miniSectorSize = 64;
        if (this.size < 4096) {
            bufferLimit = this.size;
            // Rounds up to whole mini sectors, e.g. size 200 gives (200 + 63) / 64 = 4.
            int sectorNum = (this.size + miniSectorSize - 1) / miniSectorSize;
            sectorChain = CompoundDocument.buildChain(sectorNum, document.miniFat, startSector);
            buffer = new byte[this.size];
            loadMiniSectors(sectorNum);
        } else {
            bigStream = true;
            bufferSize = 4096;
            // The long arithmetic keeps size + 511 from overflowing near Integer.MAX_VALUE; size
            // 5000 gives 10 sectors.
            sectorCount = (int) ((this.size + (long) sectorSize - 1) / sectorSize);
            if (sectorCount > document.fat.length) {
                throw new FormatException("Error File", 0);
            }
            sectorChain = CompoundDocument.buildChain(sectorCount, document.fat, startSector);
            buffer = new byte[bufferSize];
            fillBuffer();
        }
    }

    /**
     * Serves from the buffer when possible. For big streams an exhausted buffer is refilled from
     * the next sector and reading restarts at index 0. Mini streams hold everything already, so
     * running out there is an error.
     */
    public byte readByte() throws IOException {
        int available = bufferLimit - position;
        if (available >= 1) {
            return buffer[position++];
        }
        if (available == 0) {
            if (!bigStream) {
                throw new IOException("数组越界");
            }
            bufferLimit = 0;
            fillBuffer();
            position = 0;
            return buffer[position++];
        }
        // Negative available means a seek left position as an offset into a sector not yet loaded,
        // so the refill keeps that position instead of resetting it.
        if (bigStream) {
            bufferLimit = 0;
            fillBuffer();
            return buffer[position++];
        }
        throw new IOException("数组越界");
    }

    public int readUnsignedByte() throws IOException {
        return readByte() & 255;
    }

    /**
     * The fast path needs both bytes in the buffer. Otherwise each byte goes through readByte,
     * which may refill between them; Java evaluates the left operand first, so the low byte is
     * read first.
     */
    public short readLEShort() throws IOException {
        if (bufferLimit - position >= 2) {
            return (short) ((buffer[position++] & 255) +
                    ((buffer[position++] & 255) << 8));
        }
        return (short) (readUnsignedByte() + (readUnsignedByte() << 8));
    }

    public int readLEUnsignedShort() throws IOException {
        return ((int) readLEShort()) & 0xffff;
    }

    /**
     * Left-to-right evaluation makes the first byte the high byte.
     */
    public short readBEShort() throws IOException {
        return (short) ((readUnsignedByte() << 8) + readUnsignedByte());
    }

    public int readBEUnsignedShort() throws IOException {
        return (int) readBEShort() & 0xffff;
    }

    /**
     * Built from two unsigned halves, low half first; readLELong does the same with two unsigned
     * ints.
     */
    public int readLEInt() throws IOException {
        return readLEUnsignedShort() + (readLEUnsignedShort() << 16);
    }

    public long readLEUnsignedInt() throws IOException {
        return ((long) readLEInt()) & 0xffffffffL;
    }

    public long readLELong() throws IOException {
        return readLEUnsignedInt() + (readLEUnsignedInt() << 32);
    }

    public double readLEDouble() throws IOException {
        return Double.longBitsToDouble(readLELong());
    }

    public char readLEChar() throws IOException {
        return (char) readLEUnsignedShort();
    }

    /**
     * With count 1 the text is length UTF-16LE chars (2 * length bytes). Any other count reads
     * length single bytes.
     */
    public String readString(int length, int count) throws IOException {
        if (length <= 0) {
            return "";
        }
        if (count == 1) {
            short value;
            textBuffer.setLength(0);
            // When the 2 * length bytes are not all in the buffer, readLEChar is used so each char
            // can trigger a refill.
            if (position + 2 * length > bufferLimit) {
                for (; length > 0; length--) {
                    textBuffer.append(readLEChar());
                }
            } else {
                for (; length > 0; length--) {
                    value = (short) ((buffer[position++] & 0xff) + ((buffer[position++] & 0xff) << 8));
                    value = (short) (value & 0xffff);
                    textBuffer.append((char) value);
                }
            }
            return textBuffer.toString();
        }

        byte[] bytes = new byte[length];
        read(bytes, 0, length);
        // "8859_1" is Java's alias for ISO-8859-1, mapping each byte to the char with the same
        // value.
        return new String(bytes, "8859_1");
    }

    /**
     * A new array replaces chars when it is too short, so callers must use the returned array.
     */
    public char[] readChars(char[] chars, int length, int count) throws IOException {
        if (chars.length < length) {
            chars = new char[length];
        }
        int i;
        if (count == 1) {
            for (i = 0; i < length; i++) {
                chars[i] = readLEChar();
            }
        } else {
            for (i = 0; i < length; i++) {
                chars[i] = (char) readByte();
            }
        }
        return chars;
    }

    public void skipBytes(int n) throws IOException {
        if (n > 0) {
            // Converts the relative skip into an absolute stream position for seek.
            seek(bufferStart + position + n);
        }
    }

    /**
     * Mini streams just move position, and positions outside 0..size are ignored. Big streams
     * clamp to the start or end, keep the buffer when pos falls inside it, and otherwise point at
     * the sector holding pos with an empty buffer.
     */
    public void seek(int pos) throws IOException {
        if (!bigStream) {
            if (pos >= 0 && pos <= size) {
                position = pos;
            }
        } else if (pos <= 0) {
            currentSector = 0;
            bufferStart = 0;
            position = 0;
            bufferLimit = 0;
        } else if (pos >= size) {
            currentSector = sectorCount;
            bufferStart = size;
            position = 0;
            bufferLimit = 0;
        } else if (pos < bufferStart || pos >= bufferStart + bufferLimit) {
            // E.g. pos 1300: currentSector 2, bufferStart 1024, position 276; the next read sees
            // available -276, refills from sector 2 and returns buffer[276].
            currentSector = pos / sectorSize;
            bufferStart = currentSector * sectorSize;
            bufferLimit = 0;
            position = pos % sectorSize;
        } else {
            position = pos - bufferStart;
        }
    }

    /**
     * Copies from the buffer, refilling and recursing for big streams until length bytes are
     * delivered or no more data loads. The return value may be less than length, and 0 means
     * nothing could be read.
     */
    public int read(byte[] dest, int offset, int length) throws IOException {
        if (offset >= 0 && offset < dest.length) {
            if (length > 0 && length <= dest.length) {
                if (offset + length > dest.length) {
                    throw new IndexOutOfBoundsException();
                }
                int available = bufferLimit - position;
                if (available >= length) {
                    System.arraycopy(buffer, position, dest, offset, length);
                    position += length;
                    return length;
                }
                if (available > 0) {
                    System.arraycopy(buffer, position, dest, offset, available);
                    position += available;
                    // A buffer that was not filled to bufferSize was the stream's tail, so nothing
                    // follows what was copied.
                    if (bufferLimit < bufferSize) {
                        return available;
                    }
                    bufferLimit = 0;
                    if (!bigStream) {
                        return available;
                    }
                    if (fillBuffer() == 0) {
                        position = 0;
                        return available;
                    }
                    position = 0;
                    return available + read(dest, offset + available, length - available);
                }
                if (available == 0) {
                    if (!bigStream) {
                        return 0;
                    }
                    if (fillBuffer() == 0) {
                        return 0;
                    }
                    position = 0;
                    return read(dest, offset, length);
                }
                // Negative available after a seek: refill while keeping position, then retry.
                if (!bigStream) {
                    return 0;
                }
                if (fillBuffer() == 0) {
                    return 0;
                }
                return read(dest, offset, length);
            } else {
                throw new IndexOutOfBoundsException();
            }
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    /**
     * Copies each mini sector from the file into buffer in chain order. Eight 64-byte mini sectors
     * share one 512-byte sector listed in document.miniStreamSectors.
     */
    private void loadMiniSectors(int length) throws IOException {
        int sectorFirst;
        int bufferOffset = 0;
        for (int count = 0; count < length; count++) {
            sectorFirst = document.miniStreamSectors[sectorChain[count] / 8];
            // The sector's file offset is (sector + 1) * 512, then the mini sector's slot is
            // added; mini sector 19 is slot 3 (offset 192) of miniStreamSectors[2].
            int offset = sectorSize + sectorFirst * sectorSize +
                    (sectorChain[count] % 8 * miniSectorSize);
            document.source.seek(offset);
            // The last mini sector supplies only the remainder; for size 200 that is 200 - 192 = 8
            // bytes.
            if (count == length - 1) {
                document.source.read(buffer, bufferOffset, size - bufferOffset);
            } else {
                document.source.read(buffer, bufferOffset, miniSectorSize);
                bufferOffset += miniSectorSize;
            }
        }
    }

    /**
     * Reads up to eight sectors from the current sector on, merging contiguous runs into one read.
     */
    private int fillBuffer() throws IOException {
        int offset;
        int length;
        // bufferLimit is accumulated with +=, so callers must zero it first or the count
        // overstates the valid bytes.
        bufferStart = currentSector * sectorSize;
        int sectorsRead = 0;
        int bufferOffset = 0;
        int sector = currentSector;
        while (sector < sectorCount) {
            // The final sector reads everything from currentSector to the end of the stream, which
            // may be a partial sector.
            if (sector == sectorCount - 1) {
                offset = sectorSize + sectorChain[currentSector] * sectorSize;
                document.source.seek(offset);
                length = size - currentSector * sectorSize;
                document.source.read(buffer, bufferOffset, length);
                bufferLimit += length;
                currentSector = sector + 1;
                break;
            }
            // A neighbour in the chain that is also the next sector on disk extends the current
            // run without reading yet. After eight such steps the 4096-byte run is read in one
            // call and the buffer is full.
            if (sectorChain[sector + 1] == sectorChain[sector] + 1) {
                sector++;
                sectorsRead++;
                if (sectorsRead <= 7) {
                    continue;
                }
                offset = sectorSize + sectorChain[currentSector] * sectorSize;
                document.source.seek(offset);
                length = (sector - currentSector) * sectorSize;
                document.source.read(buffer, bufferOffset, length);
                bufferLimit = bufferSize;
                currentSector = sector;
                break;
            }
            // A break in the chain ends the run: sectors currentSector through sector - 1 are read
            // into the buffer and the next run starts there, stopping once eight sectors have been
            // loaded.
            sector++;
            sectorsRead++;
            offset = sectorSize + sectorChain[currentSector] * sectorSize;
            document.source.seek(offset);
            length = (sector - currentSector) * sectorSize;
            document.source.read(buffer, bufferOffset, length);
            bufferOffset += length;
            currentSector = sector;
            if (sectorsRead != 8) {
                bufferLimit += length;
            } else {
                bufferLimit = bufferSize;
                break;
            }
        }
        return bufferLimit;
    }

    public int length() throws IOException {
        return size;
    }

    public int getPosition() {
        return bufferStart + position;
    }

    public void close() {
        buffer = null;
        sectorChain = null;
        if (textBuffer != null) {
            textBuffer.setLength(0);
            textBuffer = null;
        }
    }

    public void release() {
        close();
    }

    /**
     * Writes count bytes of this stream into the target. The target's writeBytes is used for
     * copies below 4096 bytes. Larger copies write whole buffers straight to the target's file, so
     * the target must be a DataFileWriter.
     */
    public void copyTo(ByteSource source, int count) throws IOException {
        if (count <= 0) {
            return;
        }
        int available = bufferLimit - position;
        if (available <= 0) {
            if (!bigStream) {
                return;
            }
            bufferLimit = 0;
            fillBuffer();
            // Position is reset only when the buffer was exactly used up. A negative value came
            // from seek and is kept as the offset into the refilled buffer.
            position = available == 0 ? 0 : position;
            available = bufferLimit - position;
            if (available <= 0) {
                throw new IOException();
            }
        }
        if (count < 4096) {
            while (count > 0) {
                if (count <= available) {
                    if (count > 0) {
                        source.writeBytes(buffer, position, count);
                        position += count;
                    }
                    break;
                }
                source.writeBytes(buffer, position, available);
                position += available;
                if (!bigStream) {
                    return;
                }
                bufferLimit = 0;
                fillBuffer();
                position = 0;
                count -= available;
                // After a refill the whole new buffer is available, since position went back to 0.
                available = bufferLimit;
                if (bufferLimit > 0) {
                    continue;
                }
                if (count <= 0) {
                    break;
                }
                throw new IOException();
            }
            return;
        }
        // large copies write straight to the target's underlying file
        DataFileWriter writer = (DataFileWriter) source;
        // Pending buffered output goes to the file first so the direct writes land after it.
        writer.flushBuffer();
        RandomAccessFile file = writer.file;
        while (count > 0 && count >= available) {
            file.write(buffer, position, available);
            position += available;
            if (!bigStream) {
                return;
            }
            bufferLimit = 0;
            fillBuffer();
            position = 0;
            count -= available;
            available = bufferLimit;
            if (bufferLimit <= 0) {
                if (count <= 0) {
                    writer.fileOffset = file.getFilePointer();
                    writer.fileLength = file.length();
                    return;
                }
                throw new IOException();
            }
        }
        // The writer's cached offset and length are brought in line with the file before the tail
        // goes through its normal buffered path.
        writer.fileOffset = file.getFilePointer();
        writer.fileLength = file.length();
        if (count > 0) {
            writer.writeBytes(buffer, position, count);
            position += count;
        }
    }

    public void writeBytes(byte[] b, int offset, int length) throws IOException {

    }

    public void writeShort(int value) throws IOException {

    }

    /**
     * Returns the internal array itself, which close() sets to null.
     */
    public int[] getSectorChain() {
        return sectorChain;
    }
}
