package emo.image;

import java.util.Base64;

/**
 * Writes binary picture data as text.
 */
public class ImageCodec {

    public static String encode(byte[] data) {
        // Standard Base64 alphabet with padding and no line breaks.
        return Base64.getEncoder().encodeToString(data);
    }
}
