/*
 * Writes one FlatBuffers table with thirteen fields: an offset in slot 0, three longs, three
 * doubles and six floats. A caller can build it in one step with createObject. Alternatively, the
 * caller calls builder.startObject(13), adds slots with the static adders in any order and closes
 * with endTable. The offset that comes back is then stored in a parent table or finished as the
 * root. Every adder passes 0 as the default, so only slots that differ from 0 take space in the
 * buffer.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * FlatBuffers table with 13 fields; each slot number is the field id.
 */
public final class ProviderLocationBuilder extends Table {

    public static void addLongSlot1(FlatBufferBuilder builder, long value) {
        // A value equal to the default 0 is not written unless the builder forces defaults, and
        // readers then get 0 back.
        builder.addLong(1, value, 0);
    }

    public static void addLongSlot2(FlatBufferBuilder builder, long value) {
        // Same rule as slot 1: a value of 0 is left out and read back as 0.
        builder.addLong(2, value, 0);
    }

    public static void addLongSlot3(FlatBufferBuilder builder, long value) {
        builder.addLong(3, value, 0);
    }

    /**
     * The skip test compares with !=, and -0.0 equals 0.0 in Java. So -0.0 is left out and read
     * back as 0.0, while NaN always differs from 0 and is stored.
     */
    public static void addDoubleSlot4(FlatBufferBuilder builder, double value) {
        builder.addDouble(4, value, 0);
    }

    public static void addDoubleSlot5(FlatBufferBuilder builder, double value) {
        builder.addDouble(5, value, 0);
    }

    public static void addDoubleSlot6(FlatBufferBuilder builder, double value) {
        builder.addDouble(6, value, 0);
    }

    /**
     * Floats follow the same rule as doubles: 0.0f and -0.0f are omitted, and any other value
     * takes four bytes.
     */
    public static void addFloatSlot7(FlatBufferBuilder builder, float value) {
        builder.addFloat(7, value, 0);
    }

    public static void addFloatSlot8(FlatBufferBuilder builder, float value) {
        builder.addFloat(8, value, 0);
    }

    public static void addFloatSlot9(FlatBufferBuilder builder, float value) {
        builder.addFloat(9, value, 0);
    }

    public static void addFloatSlot10(FlatBufferBuilder builder, float value) {
        builder.addFloat(10, value, 0);
    }

    public static void addFloatSlot11(FlatBufferBuilder builder, float value) {
        builder.addFloat(11, value, 0);
    }

    public static void addFloatSlot12(FlatBufferBuilder builder, float value) {
        builder.addFloat(12, value, 0);
    }

    /**
     * An offset of 0 counts as unset and is skipped. A non-zero offset must refer to an object
     * already finished in this same builder.
     */
    public static void addOffsetSlot0(FlatBufferBuilder builder, int offset) {
        builder.addOffset(0, offset, 0);
    }

    /**
     * Builds the whole table in one call. offsetSlot0 must already be finished, because no other
     * object can be built between startObject and endObject.
     */
    public static int createObject(FlatBufferBuilder builder,
                                   int offsetSlot0,
                                   long longSlot1,
                                   long longSlot2,
                                   long longSlot3,
                                   double doubleSlot4,
                                   double doubleSlot5,
                                   double doubleSlot6,
                                   float floatSlot7,
                                   float floatSlot8,
                                   float floatSlot9,
                                   float floatSlot10,
                                   float floatSlot11,
                                   float floatSlot12) {
        // Fields are added largest first (8-byte longs and doubles, then 4-byte floats and the
        // offset) to keep alignment padding small. Order does not change field ids.
        builder.startObject(13);
        addDoubleSlot6(builder, doubleSlot6);
        addDoubleSlot5(builder, doubleSlot5);
        addDoubleSlot4(builder, doubleSlot4);
        addLongSlot3(builder, longSlot3);
        addLongSlot2(builder, longSlot2);
        // For example, with longSlot1 = 0 the slot is left out and a reader of field 1 still gets
        // 0. With 7, the value is stored as eight bytes.
        addLongSlot1(builder, longSlot1);
        addFloatSlot12(builder, floatSlot12);
        addFloatSlot11(builder, floatSlot11);
        addFloatSlot10(builder, floatSlot10);
        addFloatSlot9(builder, floatSlot9);
        addFloatSlot8(builder, floatSlot8);
        addFloatSlot7(builder, floatSlot7);
        addOffsetSlot0(builder, offsetSlot0);
        // endTable writes the vtable. Slots that held their default get no vtable entry.
        return endTable(builder);
    }

    /**
     * Returns the offset of the finished table, usable as a root or as a field of a parent.
     */
    public static int endTable(FlatBufferBuilder builder) {
        // Must follow startObject and the adds. FlatBufferBuilder.endObject throws when no object
        // is open.
        return builder.endObject();
    }
}
