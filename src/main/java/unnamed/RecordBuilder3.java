/*
 * Static helpers that write a four-field FlatBuffers table: longs in slots 0 and 1, an offset in
 * slot 2 and an int in slot 3. createRecord wraps the add calls between startObject and endObject
 * and returns the table offset.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused")
public final class RecordBuilder3 extends Table {
    public static void addFirstLong(FlatBufferBuilder builder, long firstLong) {
        // Passing 0 as the default means a zero value is omitted unless the builder forces
        // defaults.
        builder.addLong(0, firstLong, 0L);
    }

    public static void addSecondLong(FlatBufferBuilder builder, long secondLong) {
        builder.addLong(1, secondLong, 0L);
    }

    public static void addOffsetField(FlatBufferBuilder builder, int offsetField) {
        builder.addOffset(2, offsetField, 0);
    }

    public static int createVector(FlatBufferBuilder builder, int[] data) {
        // Vector of 4-byte offsets aligned to 4; elements are added in reverse because the builder
        // writes back to front, so data[0] ends up first.
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--)
            builder.addOffset(data[i]);
        return builder.endVector();
    }

    public static int endRecord(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static int createRecord(
            FlatBufferBuilder builder, long firstLong, long secondLong, int offsetField, int intField
    ) {
        // The 8-byte longs are added before the 4-byte fields, which keeps alignment padding
        // small; every add must come between startObject and endObject.
        builder.startObject(4);
        RecordBuilder3.addSecondLong(builder, secondLong);
        RecordBuilder3.addFirstLong(builder, firstLong);
        RecordBuilder3.addIntField(builder, intField);
        RecordBuilder3.addOffsetField(builder, offsetField);
        return RecordBuilder3.endRecord(builder);
    }

    public static void addIntField(FlatBufferBuilder builder, int intField) {
        builder.addInt(3, intField, 0);
    }
}
