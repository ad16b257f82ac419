package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class RecordBuilder extends Table {
    public static void addFirstLong(FlatBufferBuilder builder, long firstLong) {
        // A value equal to the default 0 is left out of the buffer unless the builder forces
        // defaults.
        builder.addLong(0, firstLong, 0L);
    }

    public static void addSecondLong(FlatBufferBuilder builder, long secondLong) {
        builder.addLong(1, secondLong, 0L);
    }

    /**
     * Both table offsets must be built before this call, because FlatBuffers cannot nest object
     * construction. Fields are added largest first, the two longs and then the two offsets, which
     * keeps padding low.
     */
    public static int createRecord(FlatBufferBuilder builder,
                                   long firstLong,
                                   long secondLong,
                                   int firstTableOffset,
                                   int secondTableOffset) {
        // Four slots: 0 and 1 hold the longs, 2 and 3 hold the table offsets.
        builder.startObject(4);
        addSecondLong(builder, secondLong);
        addFirstLong(builder, firstLong);
        addSecondOffset(builder, secondTableOffset);
        addFirstOffset(builder, firstTableOffset);
        return endRecord(builder);
    }

    public static void addFirstOffset(FlatBufferBuilder builder, int firstTableOffset) {
        builder.addOffset(2, firstTableOffset, 0);
    }

    public static void addSecondOffset(FlatBufferBuilder builder, int secondTableOffset) {
        builder.addOffset(3, secondTableOffset, 0);
    }

    public static int endRecord(FlatBufferBuilder builder) {
        return builder.endObject();
    }
}
