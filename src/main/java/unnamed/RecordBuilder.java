/*
 * Static helpers that write a four-field FlatBuffers table. Slots 0 and 1 hold longs for elapsed
 * realtime and creation time, and slots 2 and 3 hold offsets to location and extra objects, which
 * must be finished before the table is started. createRecord opens the object, adds all four
 * fields and returns the offset from endObject.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class RecordBuilder extends Table {
    public static void addElapsedRealtime(FlatBufferBuilder builder, long elapsedRealtime) {
        // A value equal to the default 0 is left out of the buffer unless the builder forces
        // defaults, and readers then get 0 back.
        builder.addLong(0, elapsedRealtime, 0L);
    }

    public static void addCreatedAt(FlatBufferBuilder builder, long createdAt) {
        builder.addLong(1, createdAt, 0L);
    }

    public static int createRecord(FlatBufferBuilder builder,
                                   long elapsedRealtime,
                                   long createdAt,
                                   int locationOffset,
                                   int extraOffset) {
        // The longs are added before the offsets so the larger fields come first; the slot
        // numbers, not the call order, fix the layout.
        builder.startObject(4);
        addCreatedAt(builder, createdAt);
        addElapsedRealtime(builder, elapsedRealtime);
        addExtra(builder, extraOffset);
        addLocation(builder, locationOffset);
        return endRecord(builder);
    }

    public static void addLocation(FlatBufferBuilder builder, int locationOffset) {
        builder.addOffset(2, locationOffset, 0);
    }

    public static void addExtra(FlatBufferBuilder builder, int extraOffset) {
        builder.addOffset(3, extraOffset, 0);
    }

    public static int endRecord(FlatBufferBuilder builder) {
        return builder.endObject();
    }
}
