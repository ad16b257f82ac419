/*
 * Writes a three-field FlatBuffers table: two longs in slots 0 and 1 and an offset in slot 2, each
 * defaulting to 0, so a zero value is left out. createTrip opens and ends the object itself, so
 * any vector for slot 2 must be finished first; FlatBuffers forbids nesting.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class TripInfoBuilder extends Table {

	public static void addFirstLong(FlatBufferBuilder builder, long firstLong) { builder.addLong(0, firstLong, 0); }
	public static void addSecondLong(FlatBufferBuilder builder, long secondLong) { builder.addLong(1, secondLong, 0); }
	public static void addThirdOffset(FlatBufferBuilder builder, int thirdOffset) { builder.addOffset(2, thirdOffset, 0); }
	/**
	 * Bytes are added last to first because FlatBuffers fills its buffer from the back, so the
	 * vector reads in the array's order.
	 */
	public static int createBytesVector(FlatBufferBuilder builder, byte[] data) { builder.startVector(1, data.length, 1); for (int i = data.length - 1; i >= 0; i--) builder.addByte(data[i]); return builder.endVector(); }
	public static int endTrip(FlatBufferBuilder builder) {
		return builder.endObject();
	}
	public static int createTrip(FlatBufferBuilder builder,
			long firstLong,
			long secondLong,
			int thirdOffset) {
		builder.startObject(3);
		TripInfoBuilder.addSecondLong(builder, secondLong);
		TripInfoBuilder.addFirstLong(builder, firstLong);
		TripInfoBuilder.addThirdOffset(builder, thirdOffset);
		return TripInfoBuilder.endTrip(builder);
	}
}
