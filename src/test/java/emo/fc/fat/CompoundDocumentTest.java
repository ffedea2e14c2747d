/*
 * Builds a small compound file by hand with a FAT, a directory sector and one 4096-byte stream
 * whose sectors are out of order. It then reads the file back through CompoundDocument,
 * DirectoryEntry and ChainedStream, checking that the bytes come back in stream order and that
 * seeking follows the chain. Two more tests check that an empty directory slot and a file without
 * the signature are refused with FormatException.
 */
package emo.fc.fat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

import emo.fc.DataFileWriter;
import emo.fc.FormatException;

public class CompoundDocumentTest {

    // the stream "Data" of 4096 bytes runs through sectors 2, 3, 4, 5, 9, 8, 7, 6
    private static final int[] CHAIN = {2, 3, 4, 5, 9, 8, 7, 6};

    private static byte[] data() {
        byte[] data = new byte[4096];
        for (int i = 0; i < data.length; i++) {
            // 251 does not divide 512, so every 512-byte slice holds a different pattern and a
            // sector read out of order would fail the comparison.
            data[i] = (byte) (i % 251);
        }
        return data;
    }

    private static File writeFile() throws Exception {
        // One 512-byte header and ten sectors; sector n starts at 512 + n × 512.
        ByteBuffer b = ByteBuffer.allocate(512 * 11).order(ByteOrder.LITTLE_ENDIAN);
        // The compound file signature, written little-endian.
        b.putInt(0, 0xe011cfd0).putInt(4, 0xe11ab1a1);
        // Header fields: one FAT sector, the directory in sector 1, no mini FAT (-2 ends the
        // chain, count 0), and the first FAT sector at 0.
        b.putInt(0x2c, 1).putInt(0x30, 1).putInt(0x3c, -2).putInt(0x40, 0).putInt(0x4c, 0);
        int fat = 512;
        // Every entry of the single FAT sector is first marked free (-1).
        for (int i = 0; i < 128; i++) {
            b.putInt(fat + i * 4, -1);
        }
        // Sector 0 is the FAT itself (-3), and the directory in sector 1 is a chain of one sector
        // (-2).
        b.putInt(fat, -3).putInt(fat + 4, -2);
        // Each chain sector points to the next and the last ends with -2; for example FAT[5] = 9,
        // FAT[9] = 8 and FAT[6] = -2.
        for (int i = 0; i < CHAIN.length; i++) {
            b.putInt(fat + CHAIN[i] * 4, i + 1 < CHAIN.length ? CHAIN[i + 1] : -2);
        }
        File file = File.createTempFile("cfb", ".bin");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        DirectoryEntry root = new DirectoryEntry();
        root.setName("Root Entry");
        root.setType(5);
        DirectoryEntry entry = new DirectoryEntry();
        entry.setName("Data");
        entry.setStartSector(2);
        entry.setSize(4096);
        DataFileWriter writer = new DataFileWriter(file, "rw");
        // 1024 = 512 + 1 × 512 is the start of sector 1; each entry is 128 bytes, so the root
        // lands at 1024 and "Data" at 1152.
        writer.seek(1024);
        root.writeDirEntry(writer);
        entry.writeDirEntry(writer);
        byte[] data = data();
        for (int i = 0; i < CHAIN.length; i++) {
            // Slice i goes to sector CHAIN[i]; for example slice 4 (bytes 2048 to 2559) goes to
            // sector 9, at offset 5120.
            writer.seek(512 + CHAIN[i] * 512);
            writer.writeBytes(data, i * 512, 512);
        }
        writer.close();
        return file;
    }

    @Test
    public void readsDirectoryEntryAndItsChainedSectors() throws Exception {
        CompoundDocument document = new CompoundDocument(writeFile());
        DirectoryEntry entry = new DirectoryEntry();
        // +128 skips the root entry and reads the second slot.
        entry.readEntry(document.directoryOffset + 128, document);
        assertEquals("Data", entry.name);
        assertEquals(4096, entry.size);

        ChainedStream stream = new ChainedStream(entry.startSector, entry.size, document);
        byte[] read = new byte[4096];
        int n = 0;
        // read may return fewer bytes than asked, so it is called until the buffer is full.
        while (n < read.length) {
            n += stream.read(read, n, read.length - n);
        }
        assertArrayEquals(data(), read);
        // Offset 2560 starts slice 5, which lives in sector 8, so the seek must follow the chain;
        // the expected byte is 2560 % 251 = 50.
        stream.seek(2560);
        assertEquals(2560 % 251, stream.readUnsignedByte());
    }

    @Test(expected = FormatException.class)
    public void emptyDirectorySlotIsRefused() throws Exception {
        CompoundDocument document = new CompoundDocument(writeFile());
        // The third slot, at +256, was never written and holds only zeros.
        new DirectoryEntry().readEntry(document.directoryOffset + 256, document);
    }

    @Test(expected = FormatException.class)
    public void fileWithoutSignatureIsRefused() throws Exception {
        File file = File.createTempFile("cfb", ".bin");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 1024 zero bytes have no signature.
            out.write(new byte[1024]);
        }
        new CompoundDocument(file);
    }
}
