package emo.ebeans.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class ResourceDecoderTest {

    private static String read(byte[] data) {
        return new String(ResourceDecoder.readChars(new ByteArrayInputStream(data), false));
    }

    @Test
    public void textWithAByteOrderMarkIsDecodedByIt() throws Exception {
        // The mark chooses the byte order and is not part of the text returned.
        byte[] utf16le = "\uFEFF[app]\n1,几何作图".getBytes("UTF-16LE");
        assertEquals("[app]\n1,几何作图", read(utf16le));
        byte[] utf16be = "\uFEFF作图".getBytes("UTF-16BE");
        assertEquals("作图", read(utf16be));
    }

    @Test
    public void aMissingResourceOrABrokenUtf8CharGivesNull() {
        // A path with no resource behind it gives null rather than an exception.
        assertNull(ResourceDecoder.readChars("/emo/no/such/resource", false));
        // a UTF-8 byte order mark followed by a cut three-byte character
        assertNull(ResourceDecoder.readChars(new ByteArrayInputStream(new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF, (byte) 0xE5, (byte) 0x87 }), false));
    }

    @Test
    public void anIdPastTheTableIsAMiss() {
        // a table of two entries: the little-endian count in its first two bytes
        ResourceTable table = new ResourceTable(0, new byte[] { 2, 0, 0, 0 }, 0);
        assertEquals(2, table.entryCount);
        assertNull(table.resolveValue(null, 5, 0));
        // with a pin mask in bits 5 and up the miss is "" rather than null
        assertEquals("", table.resolveValue(null, 5, 1 << 5));
        // getString gives null for the same miss.
        assertNull(table.getString(5, 0));
    }
}
