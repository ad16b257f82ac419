/*
 * Static helpers that write one FlatBuffers table with 20 field slots into a caller-owned
 * FlatBufferBuilder. Slots 0 and 1 hold longs, slot 3 an int, and slots 2 and 4 to 19 hold offsets
 * to strings, vectors or tables built earlier in the same builder. A caller first builds child
 * data, including vectors through the create*Vector helpers. It then calls startRecord, adds
 * fields in any order and calls endRecord for the table's offset. Every add passes 0 as its
 * default.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class RecordBuilder5 extends Table {
    /**
     * Every add call below must fall between this and endRecord. No vector, string or other table
     * may be built in between, because the builder rejects nested serialization.
     */
    public static void startRecord(FlatBufferBuilder builder) {
        builder.startObject(20);
    }

    /**
     * A value equal to the default 0 is left out of the buffer unless the builder forces defaults;
     * readers of an absent slot get 0 back.
     */
    public static void addLongSlot1(FlatBufferBuilder builder, long field) {
        builder.addLong(1, field, 0);
    }

    /**
     * field must be an offset returned earlier by this same builder, for example from a
     * create*Vector call or another table's end call.
     */
    public static void addOffsetSlot4(FlatBufferBuilder builder, int field) {
        builder.addOffset(4, field, 0);
    }

    public static void addOffsetSlot5(FlatBufferBuilder builder, int field) {
        builder.addOffset(5, field, 0);
    }

    public static void addOffsetSlot6(FlatBufferBuilder builder, int field) {
        builder.addOffset(6, field, 0);
    }

    public static void addOffsetSlot7(FlatBufferBuilder builder, int field) {
        builder.addOffset(7, field, 0);
    }

    public static void addOffsetSlot8(FlatBufferBuilder builder, int field) {
        builder.addOffset(8, field, 0);
    }

    public static void addOffsetSlot9(FlatBufferBuilder builder, int field) {
        builder.addOffset(9, field, 0);
    }

    public static void addOffsetSlot10(FlatBufferBuilder builder, int field) {
        builder.addOffset(10, field, 0);
    }

    public static void addOffsetSlot11(FlatBufferBuilder builder, int field) {
        builder.addOffset(11, field, 0);
    }

    public static void addOffsetSlot12(FlatBufferBuilder builder, int field) {
        builder.addOffset(12, field, 0);
    }

    public static void addOffsetSlot13(FlatBufferBuilder builder, int field) {
        builder.addOffset(13, field, 0);
    }

    public static void addOffsetSlot14(FlatBufferBuilder builder, int field) {
        builder.addOffset(14, field, 0);
    }

    public static void addOffsetSlot15(FlatBufferBuilder builder, int field) {
        builder.addOffset(15, field, 0);
    }

    public static void addOffsetSlot16(FlatBufferBuilder builder, int field) {
        builder.addOffset(16, field, 0);
    }

    /**
     * Writes a vector of 4-byte offsets aligned to 4. The loop runs from the last element down
     * because the builder fills its buffer back to front. So data {a, b, c} is pushed c, b, a and
     * read back as a, b, c. An empty array gives an empty vector. It must be called outside
     * startRecord and endRecord, like every create*Vector helper here.
     */
    public static int createTagsVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);

        for(int i = data.length - 1; i >= 0; --i) {
            builder.addOffset(data[i]);
        }

        return builder.endVector();
    }

    public static int createItemsVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);

        for(int i = data.length - 1; i >= 0; --i) {
            builder.addOffset(data[i]);
        }

        return builder.endVector();
    }

    public static int createIdsVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);

        for(int i = data.length - 1; i >= 0; --i) {
            builder.addOffset(data[i]);
        }

        return builder.endVector();
    }

    public static int createNamesVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);

        for(int i = data.length - 1; i >= 0; --i) {
            builder.addOffset(data[i]);
        }

        return builder.endVector();
    }

    public static int createValuesVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);

        for(int i = data.length - 1; i >= 0; --i) {
            builder.addOffset(data[i]);
        }

        return builder.endVector();
    }

    public static int createLabelsVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);

        for(int i = data.length - 1; i >= 0; --i) {
            builder.addOffset(data[i]);
        }

        return builder.endVector();
    }

    public static int createChildrenVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);

        for(int i = data.length - 1; i >= 0; --i) {
            builder.addOffset(data[i]);
        }

        return builder.endVector();
    }

    public static int createKeysVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);

        for(int i = data.length - 1; i >= 0; --i) {
            builder.addOffset(data[i]);
        }

        return builder.endVector();
    }

    public static int createRefsVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);

        for(int i = data.length - 1; i >= 0; --i) {
            builder.addOffset(data[i]);
        }

        return builder.endVector();
    }

    public static int createSlotsVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);

        for(int i = data.length - 1; i >= 0; --i) {
            builder.addOffset(data[i]);
        }

        return builder.endVector();
    }

    public static int createBlobsVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);

        for(int i = data.length - 1; i >= 0; --i) {
            builder.addOffset(data[i]);
        }

        return builder.endVector();
    }

    public static void addOffsetSlot17(FlatBufferBuilder builder, int field) {
        builder.addOffset(17, field, 0);
    }

    public static void addOffsetSlot18(FlatBufferBuilder builder, int field) {
        builder.addOffset(18, field, 0);
    }

    public static void addOffsetSlot19(FlatBufferBuilder builder, int field) {
        builder.addOffset(19, field, 0);
    }

    /**
     * Fields are placed by slot index, not call order, so slot 0 can be added after slots 1 to 19.
     */
    public static void addLongSlot0(FlatBufferBuilder builder, long field) {
        builder.addLong(0, field, 0);
    }

    /**
     * This is the only 4-byte int slot; as with the long slots, a 0 value is omitted and read back
     * as 0.
     */
    public static void addIntSlot3(FlatBufferBuilder builder, int field) {
        builder.addInt(3, field, 0);
    }

    public static int createPointsVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);

        for(int i = data.length - 1; i >= 0; --i) {
            builder.addOffset(data[i]);
        }

        return builder.endVector();
    }

    /**
     * Passing offset 0 equals the default, so the slot stays absent and readers see no reference.
     */
    public static void addOffsetSlot2(FlatBufferBuilder builder, int field) {
        builder.addOffset(2, field, 0);
    }

    public static int createScoresVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);

        for(int i = data.length - 1; i >= 0; --i) {
            builder.addOffset(data[i]);
        }

        return builder.endVector();
    }

    public static int createWeightsVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);

        for(int i = data.length - 1; i >= 0; --i) {
            builder.addOffset(data[i]);
        }

        return builder.endVector();
    }

    /**
     * Closes the table opened by startRecord, writing its vtable, and returns its offset. That
     * offset can go into another table's offset slot, an offset vector, or the builder's finish
     * call.
     */
    public static int endRecord(FlatBufferBuilder builder) {
        return builder.endObject();
    }
}
