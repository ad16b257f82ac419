/*
 * Builds a FlatBuffers table with four fields: start and end times as longs in slots 0 and 1,
 * flags as an int in slot 2, and an offset to data in slot 3. createRecord writes all four between
 * startObject(4) and endObject and returns the table's offset. The data must be built before
 * createRecord, because FlatBuffers cannot nest object construction.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class RecordBuilder4 extends Table {
  public static void addStartTimeMs(FlatBufferBuilder builder, long startTimeMs) { builder.addLong(0, startTimeMs, 0L); }
  public static void addEndTimeMs(FlatBufferBuilder builder, long endTimeMs) { builder.addLong(1, endTimeMs, 0L); }
  public static void addFlags(FlatBufferBuilder builder, int flags) { builder.addInt(2, flags, 0); }
  public static void addDataOffset(FlatBufferBuilder builder, int dataOffset) { builder.addOffset(3, dataOffset, 0); }
  public static int endRecord(FlatBufferBuilder builder) {
    return builder.endObject();
  }

  public static int createRecord(FlatBufferBuilder builder,
      long start_time_ms,
      long end_time_ms,
      int flags,
      int data_offset) {
    builder.startObject(4);
    // Fields are added largest first, the two longs before the offset and the int, which keeps
    // padding small. Each field's position comes from its slot number, not from this order.
    RecordBuilder4.addEndTimeMs(builder, end_time_ms);
    RecordBuilder4.addStartTimeMs(builder, start_time_ms);
    RecordBuilder4.addDataOffset(builder, data_offset);
    RecordBuilder4.addFlags(builder, flags);
    return RecordBuilder4.endRecord(builder);
  }
}
