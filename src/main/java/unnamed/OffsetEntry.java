/*
 * Reads one 8-byte table entry at offset + index * 8: the end time first, then the start time 4
 * bytes later, in the byte order the header specifies.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class OffsetEntry extends TimeRange {

	public OffsetEntry(DataReader reader, DataHeader dataHeader, long offset,
			int index) throws IOException {

		ByteBuffer longData = ByteBuffer.allocate(4);
		longData.order(dataHeader.bigEndian ? ByteOrder.BIG_ENDIAN
				: ByteOrder.LITTLE_ENDIAN);

		offset += index * 8;

		endMillis = reader.readLong(longData, offset);
		offset += 4;

		startMillis = reader.readLong(longData, offset);

	}

}
