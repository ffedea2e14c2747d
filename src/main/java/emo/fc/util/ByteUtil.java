/*
 * Assembles an int from four bytes in little-endian order.
 */
package emo.fc.util;

/**
 * 字节运算
 */
public class ByteUtil {
    /**
     * 四个字节按低位在前的顺序拼成一个int
     */
    public static int toInt(byte b0, byte b1, byte b2, byte b3) {
        // Masking each byte with 0xff stops sign extension: 0x01, 0x00, 0x00, 0x80 give
        // 0x80000001.
        return (b0 & 0xff) | ((b1 & 0xff) << 8) | ((b2 & 0xff) << 16) | ((b3 & 0xff) << 24);
    }
}
