package emo.io.lz77.stream;

import java.io.ByteArrayOutputStream;

/**
 * A document's buffer of compressed data: locked while it is written.
 */
public class CompressedBuffer extends ByteArrayOutputStream {
    /** Whether the compressor is ready to take data. */
    public static boolean ready = true;
    /**
     * A plain field: setting it does not stop writes to the buffer.
     */
    public boolean locked;

}
