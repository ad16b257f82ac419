package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class RecordBuilderTwo extends Table {
    /**
     * Opens and closes the table itself, so no other object may be open on the builder, and no
     * vector can be built during this call.
     */
    public static int createRecord(FlatBufferBuilder builder, double avgDnsCount, double avgPingCount, double avgTcpConnCount, double maxAvgTcpConnCount, long backendSessionsCount, int sampleErrorHostCount, int sampleNetCount, long sampleTcpConnCount, double sampleTcpConnPktRate, long sampleTcpPktCount, double sampleTcpRTT) {
        builder.startObject(11);
        // The 8-byte doubles and longs are written before the 4-byte ints (slots 6 and 5), which
        // keeps padding between fields to a minimum.
        addDoubleSlot10(builder, sampleTcpRTT);
        addLongSlot9(builder, sampleTcpPktCount);
        addDoubleSlot8(builder, sampleTcpConnPktRate);
        addLongSlot7(builder, sampleTcpConnCount);
        addLongSlot4(builder, backendSessionsCount);
        addDoubleSlot3(builder, maxAvgTcpConnCount);
        addDoubleSlot2(builder, avgTcpConnCount);
        addDoubleSlot1(builder, avgPingCount);
        addDoubleSlot0(builder, avgDnsCount);
        addIntSlot6(builder, sampleNetCount);
        addIntSlot5(builder, sampleErrorHostCount);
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

    public static int endRecord(FlatBufferBuilder builder) {
        // Returns the table offset to store in a parent table or to finish the buffer with.
        return builder.endObject();
    }
}
