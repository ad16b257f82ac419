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
            long l0, long l1, long l2,
            double d3, double d4, double d5,
            float f6, float f7, float f8, float f9, float f10, float f11,
            int i12, int i13,
            byte b14
    ) {
        // The slot count must cover the highest field index used, 14, or adding that field fails.
        builder.startObject(15);
        // Fields are added from widest to narrowest (8-byte doubles and longs, then 4-byte ints
        // and floats, then the byte) so the builder needs less padding between them. The order
        // changes only the layout, not the values read back.
        putDouble5(builder, d5);
        putDouble4(builder, d4);
        putDouble3(builder, d3);
        putLong2(builder, l2);
        putLong1(builder, l1);
        putLong0(builder, l0);
        putInt13(builder, i13);
        putInt12(builder, i12);
        putFloat11(builder, f11);
        putFloat10(builder, f10);
        putFloat9(builder, f9);
        putFloat8(builder, f8);
        putFloat7(builder, f7);
        putFloat6(builder, f6);
        putByte14(builder, b14);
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

    public static void putInt12(FlatBufferBuilder builder, int value) {
        builder.addInt(12, value, 0);
    }

    public static void putInt13(FlatBufferBuilder builder, int value) {
        builder.addInt(13, value, 0);
    }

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
