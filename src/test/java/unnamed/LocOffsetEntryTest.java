/*
 * Checks that OffsetEntry reads an end/start pair of 32-bit values in the byte order the
 * DataHeader names. Each case writes a 32-byte file in one order and reads it back with
 * header.bigEndian set to match. In these cases the entry at offset 16 with index 1 reads bytes 24
 * and 28, and index 0 reads bytes 16 and 20.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

public class LocOffsetEntryTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static File write(File file, ByteOrder order) throws Exception {
        // 16 bytes of header, then entries of (end, start)
        ByteBuffer data = ByteBuffer.allocate(32).order(order);
        // Entry 0 holds end 1000 and start 900. Entry 1 holds end 0xF0000000 and start 1500.
        data.putInt(16, 1000).putInt(20, 900).putInt(24, 0xF0000000).putInt(28, 1500);
        Files.write(file.toPath(), data.array());
        return file;
    }

    @Test
    public void readsTheEndStartPairInTheHeadersOrder() throws Exception {
        DataHeader header = new DataHeader();
        header.bigEndian = true;
        try (DataReader reader = new DataReader(write(folder.newFile(), ByteOrder.BIG_ENDIAN))) {
            OffsetEntry entry = new OffsetEntry(reader, header, 16, 1);
            // The expected value is positive as a long, so the 32-bit field must be read as
            // unsigned. A signed read would give a negative number.
            assertEquals(0xF0000000L, entry.endMillis);
            assertEquals(1500L, entry.startMillis);
        }
        header.bigEndian = false;
        try (DataReader reader = new DataReader(write(folder.newFile(), ByteOrder.LITTLE_ENDIAN))) {
            OffsetEntry entry = new OffsetEntry(reader, header, 16, 0);
            assertEquals(1000L, entry.endMillis);
            assertEquals(900L, entry.startMillis);
        }
    }
}
