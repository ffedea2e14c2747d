package emo.fc;

import java.io.IOException;

/**
 * A stream of bytes that can take bytes copied into it.
 */
public interface ByteSource {

    /**
     * Copies length bytes of b, starting at offset.
     */
    void writeBytes(byte[] b, int offset, int length) throws IOException;
}
