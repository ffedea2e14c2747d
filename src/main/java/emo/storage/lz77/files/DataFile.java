package emo.storage.lz77.files;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A random-access data file that also reads and writes strings (as modified UTF-8).
 */
public class DataFile extends RandomAccessFile {

    public DataFile(File file, String mode) throws FileNotFoundException {
        super(file, mode);
    }

    public DataFile(String name, String mode) throws FileNotFoundException {
        super(name, mode);
    }

    public String readString() throws IOException {
        // readUTF and writeUTF use a two-byte length prefix; writeUTF throws
        // UTFDataFormatException past 65535 encoded bytes.
        return readUTF();
    }

    public void writeString(String s) throws IOException {
        writeUTF(s);
    }

    /** Writes what is buffered through to the disk. */
    public void flush() throws IOException {
        // sync blocks until the device reports the data written, and throws SyncFailedException if
        // it cannot.
        getFD().sync();
    }
}
