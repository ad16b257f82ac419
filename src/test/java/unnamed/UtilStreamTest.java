/*
 * Checks three stream and file helpers: copy's byte count and copied content, copyToInt's -1 once
 * the total leaves the int range, and a recursive delete that returns how many entries it removed.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilStreamTest {

    @Test
    public void copyCopiesToTheEndAndCounts() throws Exception {
        // The bytes cycle through 0 to 255, so a dropped or misplaced chunk fails the array
        // comparison.
        byte[] data = new byte[10000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(10000L, StreamUtils.copy(new ByteArrayInputStream(data), out));
        assertArrayEquals(data, out.toByteArray());
        assertEquals(10000, StreamUtils.copyToInt(new ByteArrayInputStream(data), new ByteArrayOutputStream()));
    }

    @Test
    public void copyToIntGivesMinusOnePastInt() throws Exception {
        // 2^31 bytes without holding them: each read reports a full buffer
        InputStream big = new InputStream() {
            // 1L << 31 is 2,147,483,648, one more than Integer.MAX_VALUE, so the total cannot fit
            // an int.
            long left = 1L << 31;

            @Override
            public int read() {
                return left-- > 0 ? 0 : -1;
            }

            @Override
            public int read(byte[] b) {
                if (left <= 0) {
                    return -1;
                }
                // Reports min(buffer size, bytes left) as read without writing into the buffer, so
                // the 2 GiB are never held in memory.
                int n = (int) Math.min(b.length, left);
                left -= n;
                return n;
            }
        };
        assertEquals(-1, StreamUtils.copyToInt(big, OutputStream.nullOutputStream()));
    }

    @Test
    public void deleteRecursivelyCountsFilesAndDirs() throws Exception {
        File root = Files.createTempDirectory("util").toFile();
        File sub = new File(root, "sub");
        sub.mkdirs();
        Files.write(new File(root, "a.txt").toPath(), new byte[]{1});
        Files.write(new File(sub, "b.txt").toPath(), new byte[]{2});
        // a.txt, b.txt, sub and root
        assertEquals(4, FileUtil2.deleteRecursively(root));
        assertFalse(root.exists());
    }
}
