package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HotUpdateTarTest {

    private static void put(byte[] header, int offset, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, header, offset, bytes.length);
    }

    private static byte[] header(String name, long size, char type, String magic) {
        byte[] header = new byte[512];
        put(header, 0, name);
        put(header, 100, "0000644\0");
        put(header, 124, String.format("%011o", size) + "\0");
        header[156] = (byte) type;
        put(header, 257, magic);
        return header;
    }

    @Test
    public void readsUstarHeaderWithPrefixAndEncoding() throws Exception {
        byte[] block = header("日本.txt", 1000, '0', "ustar\u000000");
        put(block, 345, "dir/sub");
        TarEntry entry = new TarEntry(block, new StringDecoder("UTF-8"));
        assertEquals("dir/sub/日本.txt", entry.getName());
        assertEquals(1000, entry.getSize());
        assertEquals('0', entry.linkFlag);
        assertFalse(entry.isDirectory());
        assertEquals(3, entry.detectFormat(block));

        TarEntry dir = new TarEntry(header("assets", 0, '5', "ustar\u000000"), new StringDecoder());
        assertEquals("assets/", dir.getName());
        assertTrue(dir.isDirectory());

        assertTrue(new TarEntry(header("PaxHeaders/a", 30, 'x', "ustar\u000000"), new StringDecoder()).isPaxHeader());
    }

    @Test
    public void detectsGnuLongNamesAndSparseHeaders() throws Exception {
        byte[] longName = header("././@LongLink", 120, 'L', "ustar  \0");
        TarEntry entry = new TarEntry(longName, new StringDecoder());
        assertEquals(2, entry.detectFormat(longName));
        assertTrue(entry.isGNULongName());
        assertEquals(120, entry.getSize());

        byte[] sparse = header("big.bin", 4096, 'S', "ustar  \0");
        sparse[482] = 1;
        TarEntry sparseEntry = new TarEntry(sparse, new StringDecoder());
        assertTrue(sparseEntry.isGNUSparse());
        assertTrue(sparseEntry.isExtended());
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesBadOctalSize() throws Exception {
        byte[] block = header("a", 0, '0', "ustar\u000000");
        put(block, 124, "12x");
        new TarEntry(block, new StringDecoder());
    }
}
