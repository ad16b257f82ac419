/*
 * Writes one location record as a FlatBuffers table in a single call. The string fields arrive as
 * offsets the caller has already written into the same builder. The returned offset is what a
 * parent table or finish takes.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Writer of a network fix table: 0 locType byte, 1 retype, 2 server trace id (strings),
 * 3 UTC time, 4 latitude, 5 longitude, 6 altitude, 7 accuracy, 8 iod, 9 iod confidence,
 * 10 poiid (string), 11 floor, 12 park info (string).
 */
public final class NetworkLocationBuilder extends Table {

    public static int createRecord(FlatBufferBuilder builder, byte locType, int retypeOffset, int serverTraceIdOffset,
            long utcTime, double latitude, double longitude, double altitude, float accuracy, int iod,
            int iodConfidence, int poiidOffset, int floor, int parkInfoOffset) {
        // Strings are built before the table is opened; wider fields go first.
        builder.startObject(13);
        // Each add skips a value equal to its default, so zero fields take no space in the buffer
        // and read back as zero.
        builder.addDouble(6, altitude, 0.0);
        builder.addDouble(5, longitude, 0.0);
        builder.addDouble(4, latitude, 0.0);
        builder.addLong(3, utcTime, 0L);
        builder.addOffset(12, parkInfoOffset, 0);
        builder.addInt(11, floor, 0);
        builder.addOffset(10, poiidOffset, 0);
        builder.addInt(9, iodConfidence, 0);
        builder.addInt(8, iod, 0);
        builder.addFloat(7, accuracy, 0.0);
        builder.addOffset(2, serverTraceIdOffset, 0);
        builder.addOffset(1, retypeOffset, 0);
        builder.addByte(0, locType, 0);
        return builder.endObject();
    }
}
