/*
 * Holds one 128-byte directory entry of a compound document: name, type, colour, sibling and child
 * links, class id, start sector and size. readEntry decodes an entry from the document source, and
 * writeDirEntry or writeEmptyHeader encode one into a DataFileWriter. loadStream fetches the
 * entry's stream data, either buffered whole or located as a contiguous run in the file, and
 * writeData later writes it out padded to 64 or 512 bytes.
 */
package emo.fc.fat;

import emo.fc.DataFileWriter;
import emo.fc.FormatException;
import emo.fc.util.BitUtil;
import emo.system.HelpTextResources;

import java.io.File;
import java.io.IOException;

public class DirectoryEntry {

    public String name;

    /**
     * Byte length of the name including a two-byte terminator, e.g. 22 for a 10-char name.
     */
    private int nameSize;

    private byte type = 2;

    private byte color = 1;

    public int leftSibling = -1;

    public int rightSibling = -1;

    public int child = -1;

    private byte[] classId = new byte[16];

    private int stateBits;

    public int startSector = -2;

    public int size;

    private int sizeHigh;

    int dirIndex;

    int streamOffset;

    int dataOffset;

    DataFileWriter writer;

    /**
     * Set by loadStream when writeData can proceed: either data holds the whole small stream or
     * the large stream sits at fileOffset as one contiguous run.
     */
    private boolean inMemory;

    private File sourceFile;

    private byte[] data;

    /**
     * File offset of a large stream's first sector, used by writeData.
     */
    private int fileOffset;

    /**
     * Writes the 128-byte entry: a 64-byte name field, name length, type, colour, left, right and
     * child links, 16-byte class id, state bits, 16 zero bytes, start sector, size and high size
     * word.
     */
    public void writeDirEntry(DataFileWriter out) throws IOException {
        nameSize = name.length() * 2 + 2;
        if (!name.equals("Root Entry")) {
            out.writeChars(name);
            // The padding starts at name.length() * 2, treating each written char as two bytes,
            // and fills the name field to 64.
            for (int i = name.length() * 2; i < 64; i++) {
                out.writeByte(0);
            }
        } else {
            // For the root entry the name plus 12 zero bytes fill the first 32 bytes; the text
            // from HelpTextResources, cut to 32 chars, fills the other 32.
            String s = HelpTextResources.getText(7);
            out.writeChars(name);
            out.writePadding(12);
            if (s.length() > 32) {
                s = s.substring(0, 32);
            }
            out.writeAscii(s);
            out.writePadding(32 - s.length());

        }
        out.writeShort(nameSize);
        out.writeByte(type);
        out.writeByte(color);
        out.writeInt(leftSibling);
        out.writeInt(rightSibling);
        out.writeInt(child);
        out.writeBytes(classId);
        out.writeInt(stateBits);
        out.writePadding(16);
        out.writeInt(startSector);
        out.writeInt(size);
        out.writeInt(sizeHigh);
    }

    /**
     * 68 zero bytes, 12 bytes of 0xFF and 48 zero bytes make 128 bytes, so the left, right and
     * child links at offsets 68 to 79 all read as -1.
     */
    public void writeEmptyHeader(DataFileWriter out)
            throws IOException {
        out.writePadding(0x44);
        for (int i = 0; i < 0xc; i++) {
            out.writeByte(-1);
        }
        out.writePadding(0x30);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = (byte) type;
    }

    public int getType() {
        return type;
    }

    public void setLeftSibling(int leftSibling) {
        this.leftSibling = leftSibling;
    }

    public void setRightSibling(int rightSibling) {
        this.rightSibling = rightSibling;
    }

    public void setChild(int child) {
        this.child = child;
    }

    public void setClassId(byte[] classId) {
        this.classId = classId;
    }

    public byte[] getClassId() {
        return classId;
    }

    public void setStartSector(int startSector) {
        this.startSector = startSector;
    }

    public int getStartSector() {
        return startSector;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public void setDirIndex(int dirIndex) {
        this.dirIndex = dirIndex;
    }

    public int getDirIndex() {
        return dirIndex;
    }

    public void setWriter(DataFileWriter writer) {
        this.writer = writer;
    }

    public DataFileWriter getWriter() {
        return writer;
    }

    public void setStreamOffset(int streamOffset) {
        this.streamOffset = streamOffset;
    }

    public int getStreamOffset() {
        return streamOffset;
    }

    public void setDataOffset(int dataOffset) {
        this.dataOffset = dataOffset;
    }

    public int getDataOffset() {
        return dataOffset;
    }

    /**
     * index is a byte offset in the document source. A name length outside 1..64 is rejected as a
     * bad entry.
     */
    public void readEntry(int index, CompoundDocument document)
            throws IOException, FormatException {
        char[] chars = new char[32];
        byte[] bytes = new byte[128];
        document.source.seek(index);
        document.source.read(bytes, 0, 128);
        for (int i = 0; i < 32; i++) {
            chars[i] = readChar(bytes[i * 2], bytes[i * 2 + 1]);
        }
        nameSize = readShort(bytes[64], bytes[65]);
        if (nameSize > 0 && nameSize <= 64) {
            // Drops the terminator: nameSize 22 gives 22 / 2 - 1 = 10 chars.
            name = new String(chars, 0, nameSize / 2 - 1);
            type = bytes[66];
            color = bytes[67];
            leftSibling = readInt(bytes[68], bytes[69], bytes[70], bytes[71]);
            rightSibling = readInt(bytes[72], bytes[73], bytes[74], bytes[75]);
            child = readInt(bytes[76], bytes[77], bytes[78], bytes[79]);
            int offset = 80;
            for (int k = 0; k < 16; k++) {
                classId[k] = bytes[offset++];
            }
            stateBits = readInt(bytes[96], bytes[97], bytes[98], bytes[99]);
            // Start sector and size sit at offsets 116 and 120; bytes 100 to 115 and 124 to 127
            // are not decoded.
            startSector = readInt(bytes[116], bytes[117], bytes[118], bytes[119]);
            size = readInt(bytes[120], bytes[121], bytes[122], bytes[123]);
        } else {
            throw new FormatException("Bad FAT", 0);
        }
    }

    /**
     * The byte helpers assemble little-endian values, low byte first.
     */
    private char readChar(byte b, byte b1) {
        return (char) ((b & 0xff) + ((b1 & 0xff) << 8));
    }

    private int readInt(byte b, byte b1, byte b2, byte b3) {
        return (b & 0xff) + ((b1 & 0xff) << 8) + ((b2 & 0xff) << 16) +
                ((b3 & 0xff) << 24);
    }

    private short readShort(byte b, byte b1) {
        return (short) ((b & 0xff) + ((b1 & 0xff) << 8));

    }

    @Override
    public String toString() {
        return name;
    }

    public void release() {
        name = null;
        classId = null;
        if (writer != null) {
            writer.close();
            writer = null;
        }
        data = null;
        sourceFile = null;
    }

    protected boolean isInMemory() {
        return inMemory;
    }

    /**
     * Streams under 4096 bytes are read fully into data through a ChainedStream. Larger ones are
     * accepted only if the checks below find a single contiguous run of sectors that writeData can
     * copy straight from the file; the return value tells the caller which case held.
     */
    protected boolean loadStream(CompoundDocument document, int startSector, int size)
            throws IOException, FormatException {
        this.size = size;
        sourceFile = document.file;
        this.startSector = startSector;
        if (size < 4096) {
            ChainedStream stream = new ChainedStream(startSector, size, document);
            data = new byte[size];
            stream.read(data, 0, size);
            stream.close();
            stream = null;
            inMemory = true;
        } else {
            int sectorCount = (int) ((size + 511L) / 512);
            // Rejects chains whose range startSector .. startSector + sectorCount - 1 would fall
            // outside the FAT.
            if (startSector < 0 || sectorCount > document.fat.length
                    || startSector > document.fat.length - sectorCount) {
                throw new FormatException("Bad FAT", 0);
            }
            // large streams can be copied straight from the file when their sectors are contiguous
            boolean contiguous = true;
            for (int i = 1; i < sectorCount - 1 && contiguous; i++) {
                // In a contiguous chain fat[s + i] is s + i + 1, so each entry differs from fat[s]
                // by exactly i.
                contiguous = document.fat[startSector + i] - document.fat[startSector] == i;
            }
            // Accepted when there is at most one sector, or when the run is contiguous and the
            // last FAT entry is negative.
            if (sectorCount <= 1 || document.fat[startSector + sectorCount - 1] < 0
                    && contiguous) {
                inMemory = true;
                // fat[s] is s + 1 for a run, so this is the file offset of sector s after the
                // 512-byte header, e.g. s = 10 gives 11 * 512 = 5632.
                fileOffset = document.fat[startSector] * 512;
            }
        }
        return inMemory;
    }

    /**
     * Requires loadStream to have returned true. Large streams are copied from the source file and
     * padded to a 512 multiple; small ones are written from data and padded to a 64 multiple.
     */
    protected void writeData(DataFileWriter out) throws IOException {
        if (size >= 4096) {
            DataFileWriter source = BitUtil.openFile(sourceFile.getAbsolutePath(), "r");
            source.seek(fileOffset);
            BitUtil.copy(source, out, size);
            source.close();
            // E.g. size 5000 leaves 392, so 120 zero bytes bring the output to 5120.
            int remainder = size % 512;
            if (remainder != 0) {
                out.writePadding(512 - remainder);
            }
        } else {
            out.writeBytes(data, 0, size);
            // E.g. size 200 leaves 8, so 56 zero bytes bring the output to 256.
            int remainder = size % 64;
            if (remainder != 0) {
                out.writePadding(64 - remainder);
            }
        }
    }
}
