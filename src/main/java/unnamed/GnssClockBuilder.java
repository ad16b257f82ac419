/*
 * Writes one clock record as a FlatBuffers table of eleven scalar fields, each in a fixed slot
 * from 0 to 10. createRecord opens the table, calls one add method per slot, and closes it with
 * endRecord, which returns the table's offset in the builder. The add methods can also be called
 * alone, in any order, between startObject(11) and endRecord, but only while this table is the one
 * open on the builder. Every field has a zero default, so a zero value takes no space in the
 * buffer.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class GnssClockBuilder extends Table {
    /**
     * Opens and closes the table itself, so no other object may be open on the builder, and no
     * vector can be built during this call.
     */
    public static int createRecord(FlatBufferBuilder builder, double biasNanos, double biasUncertaintyNanos, double driftNanosPerSecond, double driftUncertaintyNanosPerSecond, long fullBiasNanos, int hardwareClockDiscontinuityCount, int leapSecond, long timeNanos, double timeUncertaintyNanos, long elapsedRealtimeNanos, double elapsedRealtimeUncertaintyNanos) {
        // The count 11 must cover slot 10, the highest index any add method passes; a smaller
        // count makes adding that field fail.
        builder.startObject(11);
        // The 8-byte doubles and longs are written before the 4-byte ints (slots 6 and 5), which
        // keeps padding between fields to a minimum.
        addDoubleSlot10(builder, elapsedRealtimeUncertaintyNanos);
        addLongSlot9(builder, elapsedRealtimeNanos);
        addDoubleSlot8(builder, timeUncertaintyNanos);
        addLongSlot7(builder, timeNanos);
        addLongSlot4(builder, fullBiasNanos);
        addDoubleSlot3(builder, driftUncertaintyNanosPerSecond);
        addDoubleSlot2(builder, driftNanosPerSecond);
        addDoubleSlot1(builder, biasUncertaintyNanos);
        addDoubleSlot0(builder, biasNanos);
        // Slot 6 takes leapSecond and slot 5 the discontinuity count, in the reverse of the
        // argument order, which changes only the layout.
        addIntSlot6(builder, leapSecond);
        addIntSlot5(builder, hardwareClockDiscontinuityCount);
        return endRecord(builder);
    }

    public static void addDoubleSlot1(FlatBufferBuilder builder, double field) {
        // 0.0 equals the default and is omitted, so a reader cannot tell an explicit 0.0 from an
        // unset field.
        builder.addDouble(1, field, 0.0D);
    }

    public static void addDoubleSlot2(FlatBufferBuilder builder, double field) {
        builder.addDouble(2, field, 0.0D);
    }

    public static void addDoubleSlot3(FlatBufferBuilder builder, double field) {
        builder.addDouble(3, field, 0.0D);
    }

    public static void addDoubleSlot8(FlatBufferBuilder builder, double field) {
        builder.addDouble(8, field, 0.0D);
    }

    public static void addDoubleSlot10(FlatBufferBuilder builder, double field) {
        builder.addDouble(10, field, 0.0D);
    }

    public static void addIntSlot6(FlatBufferBuilder builder, int field) {
        builder.addInt(6, field, 0);
    }

    /**
     * Slot 9 is written right after slot 10 in createRecord; swapping slot numbers between these
     * methods would make readers see values in the wrong fields.
     */
    public static void addLongSlot9(FlatBufferBuilder builder, long field) {
        builder.addLong(9, field, 0);
    }

    public static void addLongSlot7(FlatBufferBuilder builder, long field) {
        builder.addLong(7, field, 0);
    }

    public static void addDoubleSlot0(FlatBufferBuilder builder, double field) {
        builder.addDouble(0, field, 0.0D);
    }

    public static void addLongSlot4(FlatBufferBuilder builder, long field) {
        builder.addLong(4, field, 0);
    }

    public static void addIntSlot5(FlatBufferBuilder builder, int field) {
        builder.addInt(5, field, 0);
    }

    /**
     * Must be called once for each startObject; until then no other table or vector can be started
     * on the builder.
     */
    public static int endRecord(FlatBufferBuilder builder) {
        // Returns the table offset to store in a parent table or to finish the buffer with.
        return builder.endObject();
    }
}
