/*
 * Writes one location fix as a FlatBuffers table of fifteen fields in slots 0 to 14: three longs,
 * three doubles, six floats, two ints and a byte. createLocation opens the table, adds each field
 * through the put method for its slot, and closes it with endLocation, returning the offset. The
 * put methods can also be called alone between startObject(15) and endLocation, while no other
 * table is open on the builder. Every field has a zero default, so a zero takes no space and reads
 * back as zero.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * A FlatBuffers builder for a location fix from the gps provider.
 */
public final class GpsLocationBuilder extends Table {

    /**
     * The index passed here and in the other put methods is the field's slot. It must match the
     * schema the reader uses, or values land in the wrong field.
     */
    public static void putLong0(FlatBufferBuilder builder, long value) {
        builder.addLong(0, value, 0L);
    }

    public static void putLong1(FlatBufferBuilder builder, long value) {
        builder.addLong(1, value, 0L);
    }

    public static void putLong2(FlatBufferBuilder builder, long value) {
        builder.addLong(2, value, 0L);
    }

    /**
     * addFloat compares the float with a 0.0 default, so a vertical accuracy of exactly 0 is not
     * stored.
     */
    public static void putFloat9(FlatBufferBuilder builder, float value) {
        builder.addFloat(9, value, 0.0);
    }

    public static void putFloat11(FlatBufferBuilder builder, float value) {
        builder.addFloat(11, value, 0.0);
    }

    public static void putFloat10(FlatBufferBuilder builder, float value) {
        builder.addFloat(10, value, 0.0);
    }

    /**
     * Builds the whole 15-field table in one call. A value equal to its zero default is left out
     * of the buffer, so a reader gets the default back for it.
     */
    public static int createLocation(
            FlatBufferBuilder builder,
            long locationUtcTime, long createdAt, long locationTickTime,
            double latitude, double longitude, double altitude,
            float speed, float bearing, float accuracy, float verticalAccuracyMeters, float speedAccuracyMetersPerSecond, float bearingAccuracyDegrees,
            int type, int satelliteCount,
            byte diagnosisType
    ) {
        // The slot count must cover the highest field index used, 14, or adding that field fails.
        builder.startObject(15);
        // Fields are added from widest to narrowest (8-byte doubles and longs, then 4-byte ints
        // and floats, then the byte) so the builder needs less padding between them. The order
        // changes only the layout, not the values read back.
        putDouble5(builder, altitude);
        // latitude goes to slot 3, longitude to 4 and altitude to 5; writing them in reverse slot
        // order changes nothing for readers.
        putDouble4(builder, longitude);
        putDouble3(builder, latitude);
        putLong2(builder, locationTickTime);
        putLong1(builder, createdAt);
        putLong0(builder, locationUtcTime);
        putInt13(builder, satelliteCount);
        // type goes to slot 12 and satelliteCount to 13; a count of 0 is omitted and reads back as
        // 0.
        putInt12(builder, type);
        putFloat11(builder, bearingAccuracyDegrees);
        putFloat10(builder, speedAccuracyMetersPerSecond);
        putFloat9(builder, verticalAccuracyMeters);
        putFloat8(builder, accuracy);
        putFloat7(builder, bearing);
        putFloat6(builder, speed);
        putByte14(builder, diagnosisType);
        return endLocation(builder);
    }

    public static void putDouble3(FlatBufferBuilder builder, double value) {
        builder.addDouble(3, value, 0.0);
    }

    public static void putDouble4(FlatBufferBuilder builder, double value) {
        builder.addDouble(4, value, 0.0);
    }

    public static void putDouble5(FlatBufferBuilder builder, double value) {
        builder.addDouble(5, value, 0.0);
    }

    public static void putFloat6(FlatBufferBuilder builder, float value) {
        builder.addFloat(6, value, 0.0);
    }

    public static void putFloat7(FlatBufferBuilder builder, float value) {
        builder.addFloat(7, value, 0.0);
    }

    public static void putFloat8(FlatBufferBuilder builder, float value) {
        builder.addFloat(8, value, 0.0);
    }

    /**
     * Slot 12 receives the type argument of createLocation.
     */
    public static void putInt12(FlatBufferBuilder builder, int value) {
        builder.addInt(12, value, 0);
    }

    public static void putInt13(FlatBufferBuilder builder, int value) {
        builder.addInt(13, value, 0);
    }

    /**
     * With default 0, a diagnosisType of 0 is not written; any other byte value is stored.
     */
    public static void putByte14(FlatBufferBuilder builder, byte value) {
        builder.addByte(14, value, 0);
    }

    /**
     * The returned offset is valid only within this builder and must be used before the buffer is
     * finished.
     */
    public static int endLocation(FlatBufferBuilder builder) {
        return builder.endObject();
    }
}
