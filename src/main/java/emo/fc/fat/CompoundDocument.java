package emo.fc.fat;

import emo.fc.DataFileWriter;
import emo.fc.FormatException;

import java.io.File;
import java.io.IOException;

/**
 * A compound file opened for reading: its sector allocation tables, its mini stream and its
 * directory. Sector n stands at offset 512 + n * 512.
 */
public class CompoundDocument {

    public File file;
    public DataFileWriter source;
    /** Next sector of each sector, from the allocation table. */
    public int[] fat;
    /** Next mini sector of each 64-byte mini sector. */
    public int[] miniFat;
    /** The sectors that hold the mini stream, in order. */
    public int[] miniStreamSectors;
    /** File offset of the first directory entry. */
    public int directoryOffset;

    public CompoundDocument(File file) throws IOException, FormatException {
        this.file = file;
        source = new DataFileWriter(file, "r");
        byte[] header = new byte[512];
        // A short header or a different first four bytes, read little-endian, means the file is
        // not a compound file.
        if (source.read(header, 0, 512) != 512 || readInt(header, 0) != 0xe011cfd0) {
            throw new FormatException("Error File", 0);
        }
        int fatSectors = readInt(header, 0x2c);
        int directoryStart = readInt(header, 0x30);
        int miniFatStart = readInt(header, 0x3c);
        int miniFatSectors = readInt(header, 0x40);
        // 0x4c + 109 * 4 = 512, so the header holds at most 109 table sector numbers; a count
        // outside 0 to 109 is rejected before any allocation.
        if (fatSectors < 0 || fatSectors > 109) {
            throw new FormatException("Bad FAT", 0);
        }
        // Each 512-byte sector holds 128 four-byte entries.
        fat = new int[fatSectors * 128];
        for (int i = 0; i < fatSectors; i++) {
            readTable(readInt(header, 0x4c + i * 4), fat, i * 128);
        }
        // A negative count is taken as no mini table.
        miniFat = new int[Math.max(miniFatSectors, 0) * 128];
        int[] miniFatChain = buildChain(Math.max(miniFatSectors, 0), fat, miniFatStart);
        for (int i = 0; i < miniFatChain.length; i++) {
            readTable(miniFatChain[i], miniFat, i * 128);
        }
        // E.g. directory sector 3 starts at 512 + 3 * 512 = 2048.
        directoryOffset = 512 + directoryStart * 512;
        DirectoryEntry root = new DirectoryEntry();
        root.readEntry(directoryOffset, this);
        // Rounds up: a root size of 513 needs 2 sectors.
        int rootSectors = (root.size + 511) / 512;
        // A negative start sector means there is no mini stream.
        miniStreamSectors = root.startSector < 0 ? new int[0] : buildChain(rootSectors, fat, root.startSector);
    }

    /**
     * The first count sectors of the chain that starts at start.
     */
    public static int[] buildChain(int count, int[] table, int start) throws FormatException {
        int[] chain = new int[count];
        int sector = start;
        for (int i = 0; i < count; i++) {
            // Checked before use, so a broken chain ends in FormatException rather than an index
            // error.
            if (sector < 0 || sector >= table.length) {
                throw new FormatException("Bad FAT", 0);
            }
            chain[i] = sector;
            // Exactly count steps are taken, so the value after the last sector is never used as a
            // sector.
            sector = table[sector];
        }
        return chain;
    }

    private void readTable(int sector, int[] table, int at) throws IOException {
        byte[] bytes = new byte[512];
        // Same layout as the header: sector n at 512 + n * 512.
        source.seek(512 + sector * 512);
        source.read(bytes, 0, 512);
        for (int i = 0; i < 128; i++) {
            table[at + i] = readInt(bytes, i * 4);
        }
    }

    /**
     * Little-endian: bytes 01 02 03 04 give 0x04030201.
     */
    private static int readInt(byte[] b, int at) {
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16 | (b[at + 3] & 0xff) << 24;
    }
}
