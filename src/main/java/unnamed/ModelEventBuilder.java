package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class ModelEventBuilder extends Table {
  public static int createModelEvent(FlatBufferBuilder builder,
      long timestamp,
      double longitude,
      double latitude,
      float confidence,
      float altitude,
      float speed,
      float heading,
      int eventType,
      int retryCount,
      int statusCode,
      double accuracy) {
    // Eleven slots cover field ids 0 to 10 used by the add methods; a field with a higher id needs
    // a larger count here.
    builder.startObject(11);
    // Fields are added widest first: three doubles and the long, then ints and floats, so the
    // builder inserts less padding.
    ModelEventBuilder.addAccuracy(builder, accuracy);
    ModelEventBuilder.addLatitude(builder, latitude);
    ModelEventBuilder.addLongitude(builder, longitude);
    ModelEventBuilder.addTimestamp(builder, timestamp);
    ModelEventBuilder.addStatusCode(builder, statusCode);
    ModelEventBuilder.addRetryCount(builder, retryCount);
    ModelEventBuilder.addEventType(builder, eventType);
    ModelEventBuilder.addHeading(builder, heading);
    ModelEventBuilder.addSpeed(builder, speed);
    ModelEventBuilder.addAltitude(builder, altitude);
    ModelEventBuilder.addConfidence(builder, confidence);
    return ModelEventBuilder.endModelEvent(builder);
  }

  /**
   * A value equal to its default of zero is not written, so readers cannot tell an unset field
   * from one set to zero.
   */
  public static void addTimestamp(FlatBufferBuilder builder, long timestamp) { builder.addLong(0, timestamp, 0L); }
  public static void addLongitude(FlatBufferBuilder builder, double longitude) { builder.addDouble(1, longitude, 0.0); }
  public static void addLatitude(FlatBufferBuilder builder, double latitude) { builder.addDouble(2, latitude, 0.0); }
  public static void addConfidence(FlatBufferBuilder builder, float confidence) { builder.addFloat(3, confidence, 0.0); }
  public static void addAltitude(FlatBufferBuilder builder, float altitude) { builder.addFloat(4, altitude, 0.0); }
  public static void addSpeed(FlatBufferBuilder builder, float speed) { builder.addFloat(5, speed, 0.0); }
  public static void addHeading(FlatBufferBuilder builder, float heading) { builder.addFloat(6, heading, 0.0); }
  public static void addEventType(FlatBufferBuilder builder, int eventType) { builder.addInt(7, eventType, 0); }
  public static void addRetryCount(FlatBufferBuilder builder, int retryCount) { builder.addInt(8, retryCount, 0); }
  public static void addStatusCode(FlatBufferBuilder builder, int statusCode) { builder.addInt(9, statusCode, 0); }
  public static void addAccuracy(FlatBufferBuilder builder, double accuracy) { builder.addDouble(10, accuracy, 0.0); }
  /**
   * Returns the table offset; the caller still has to finish the buffer or store this offset in a
   * parent table.
   */
  public static int endModelEvent(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
