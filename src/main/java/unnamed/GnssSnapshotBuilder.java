/*
 * Builds a snapshot table in three steps: startEntry, then the add methods in any order, then
 * endEntry, which returns the table's offset. The clock and measurement offsets must be finished
 * on the same builder before startEntry, because a table cannot be nested while open.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Writer of one GNSS snapshot entry: slot 0 elapsed realtime, 1 creation time, 2 clock table,
 * 3 measurement vector.
 */
public final class GnssSnapshotBuilder extends Table {

    public static void startEntry(FlatBufferBuilder builder) {
        builder.startObject(4);
    }

    public static void addElapsedRealtime(FlatBufferBuilder builder, long value) {
        builder.addLong(0, value, 0L);
    }

    public static void addCreatedAt(FlatBufferBuilder builder, long value) {
        builder.addLong(1, value, 0L);
    }

    public static void addClock(FlatBufferBuilder builder, int offset) {
        builder.addOffset(2, offset, 0);
    }

    public static void addMeasurements(FlatBufferBuilder builder, int offset) {
        builder.addOffset(3, offset, 0);
    }

    public static int endEntry(FlatBufferBuilder builder) {
        return builder.endObject();
    }
}
