/*
 * Writes one model event, made of a timestamp, position, motion, accuracy and satellite fields, as
 * a FlatBuffers table with 11 slots. createModelEvent opens the table, adds every field, closes
 * it, and returns the table's offset in the builder. The add methods can also be called one by one
 * between startObject and endModelEvent on the same builder. Another object must not be open on
 * that builder at the same time.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class ModelEventBuilder extends Table {
  public static int createModelEvent(FlatBufferBuilder builder,
      long timestamp,
      double latitude,
      double longitude,
      float speed,
      float bearing,
      float accuracy,
      float speedAccuracy,
      int satelliteCount,
      int subType,
      int satunms,
      double chipSpeedConfidence) {
    // Opens a table with 11 field slots, numbered 0 to 10 in the add methods below, so a slot
    // above 10 would be out of range.
    builder.startObject(11);
    // The 8-byte fields are added before the 4-byte ones to keep alignment padding small; the slot
    // number, not the call order, decides how each field is read back.
    ModelEventBuilder.addChipSpeedConfidence(builder, chipSpeedConfidence);
    ModelEventBuilder.addLongitude(builder, longitude);
    ModelEventBuilder.addLatitude(builder, latitude);
    ModelEventBuilder.addTimestamp(builder, timestamp);
    ModelEventBuilder.addSatunms(builder, satunms);
    ModelEventBuilder.addSubType(builder, subType);
    ModelEventBuilder.addSatelliteCount(builder, satelliteCount);
    ModelEventBuilder.addSpeedAccuracy(builder, speedAccuracy);
    ModelEventBuilder.addAccuracy(builder, accuracy);
    ModelEventBuilder.addBearing(builder, bearing);
    ModelEventBuilder.addSpeed(builder, speed);
    return ModelEventBuilder.endModelEvent(builder);
  }

  /**
   * Each add passes a default; unless forceDefaults is set on the builder, a value equal to it
   * (for example timestamp 0) is not written, and readers get the default back.
   */
  public static void addTimestamp(FlatBufferBuilder builder, long timestamp) { builder.addLong(0, timestamp, 0L); }
  public static void addLatitude(FlatBufferBuilder builder, double latitude) { builder.addDouble(1, latitude, 0.0); }
  public static void addLongitude(FlatBufferBuilder builder, double longitude) { builder.addDouble(2, longitude, 0.0); }
  public static void addSpeed(FlatBufferBuilder builder, float speed) { builder.addFloat(3, speed, 0.0); }
  public static void addBearing(FlatBufferBuilder builder, float bearing) { builder.addFloat(4, bearing, 0.0); }
  public static void addAccuracy(FlatBufferBuilder builder, float accuracy) { builder.addFloat(5, accuracy, 0.0); }
  public static void addSpeedAccuracy(FlatBufferBuilder builder, float speedAccuracy) { builder.addFloat(6, speedAccuracy, 0.0); }
  public static void addSatelliteCount(FlatBufferBuilder builder, int satelliteCount) { builder.addInt(7, satelliteCount, 0); }
  public static void addSubType(FlatBufferBuilder builder, int subType) { builder.addInt(8, subType, 0); }
  public static void addSatunms(FlatBufferBuilder builder, int satunms) { builder.addInt(9, satunms, 0); }
  public static void addChipSpeedConfidence(FlatBufferBuilder builder, double chipSpeedConfidence) { builder.addDouble(10, chipSpeedConfidence, 0.0); }
  /**
   * Closes the table opened by startObject and returns its offset, which can then be referenced
   * from a parent table or passed to finish.
   */
  public static int endModelEvent(FlatBufferBuilder builder) {
    return builder.endObject();
  }
}
