/*
 * Writes one measurement record as a FlatBuffers table of twenty fields in slots 0 to 19: ints,
 * doubles, longs, one float and one offset to another object. createRecord opens the table with
 * startObject, adds every field through its per-slot add method, and closes it with endRecord,
 * returning the table's offset. The object whose offset goes into slot 9 must already be finished
 * on the same builder, since no object can be started while this table is open. The add methods
 * may also be called one by one between startObject(20) and endRecord, in any order.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class GnssMeasurementBuilder extends Table {
	/**
	 * The first argument of each add call is the field's slot in the vtable and must stay stable.
	 * Values equal to the default of 0 or 0.0 are not written.
	 */
	public static void addIntField0(FlatBufferBuilder builder, int intField0) { builder.addInt(0, intField0, 0); }
	public static void addDoubleField1(FlatBufferBuilder builder, double doubleField1) { builder.addDouble(1, doubleField1, 0.0); }
	public static void addDoubleField2(FlatBufferBuilder builder, double doubleField2) { builder.addDouble(2, doubleField2, 0.0); }
	public static void addDoubleField3(FlatBufferBuilder builder, double doubleField3) { builder.addDouble(3, doubleField3, 0.0); }
	/**
	 * addFloat compares the float with a double default of 0.0, so a value of 0.0f is left out
	 * like the other zeros.
	 */
	public static void addFloatField4(FlatBufferBuilder builder, float floatField4) { builder.addFloat(4, floatField4, 0.0); }
	public static void addLongField5(FlatBufferBuilder builder, long longField5) { builder.addLong(5, longField5, 0); }
	public static void addDoubleField6(FlatBufferBuilder builder, double doubleField6) { builder.addDouble(6, doubleField6, 0.0); }
	public static void addDoubleField7(FlatBufferBuilder builder, double doubleField7) { builder.addDouble(7, doubleField7, 0.0); }
	public static void addDoubleField8(FlatBufferBuilder builder, double doubleField8) { builder.addDouble(8, doubleField8, 0.0); }
	/**
	 * addOffset with default 0 skips an offset of 0, so passing 0 leaves slot 9 unset; any other
	 * value must be an offset this builder returned earlier.
	 */
	public static void addOffsetField9(FlatBufferBuilder builder, int offsetField9) { builder.addOffset(9, offsetField9, 0); }
	public static void addIntField10(FlatBufferBuilder builder, int intField10) { builder.addInt(10, intField10, 0); }
	public static void addIntField11(FlatBufferBuilder builder, int intField11) { builder.addInt(11, intField11, 0); }
	public static void addDoubleField12(FlatBufferBuilder builder, double doubleField12) { builder.addDouble(12, doubleField12, 0.0); }
	public static void addDoubleField13(FlatBufferBuilder builder, double doubleField13) { builder.addDouble(13, doubleField13, 0.0); }
	public static void addLongField14(FlatBufferBuilder builder, long longField14) { builder.addLong(14, longField14, 0); }
	public static void addLongField15(FlatBufferBuilder builder, long longField15) { builder.addLong(15, longField15, 0); }
	public static void addDoubleField16(FlatBufferBuilder builder, double doubleField16) { builder.addDouble(16, doubleField16, 0.0); }
	public static void addIntField17(FlatBufferBuilder builder, int intField17) { builder.addInt(17, intField17, 0); }
	public static void addIntField18(FlatBufferBuilder builder, int intField18) { builder.addInt(18, intField18, 0); }
	public static void addDoubleField19(FlatBufferBuilder builder, double doubleField19) { builder.addDouble(19, doubleField19, 0.0); }
	/**
	 * Closes the table opened by startObject. Any nested offset, such as field 9, must be built
	 * before startObject, because FlatBuffers does not allow nesting.
	 */
	public static int endRecord(FlatBufferBuilder builder) { return builder.endObject(); }
	/**
	 * Takes one argument per slot, in slot order; a zero argument writes nothing for its slot, so
	 * a reader gets the default back.
	 */
	public static int createRecord(FlatBufferBuilder builder,
			int intField0,
			double doubleField1,
			double doubleField2,
			double doubleField3,
			float floatField4,
			long longField5,
			double doubleField6,
			double doubleField7,
			double doubleField8,
			int offsetField9,
			int intField10,
			int intField11,
			double doubleField12,
			double doubleField13,
			long longField14,
			long longField15,
			double doubleField16,
			int intField17,
			int intField18,
			double doubleField19) {
		// Must be 20, one for each slot from 0 to 19.
		builder.startObject(20);
		// Fields are added in groups by size: doubles and longs (8 bytes) first, then ints, the
		// offset and the float (4 bytes). This limits alignment padding. Slot order itself does
		// not matter, so a new field belongs in its size group.
		GnssMeasurementBuilder.addDoubleField19(builder, doubleField19);
		GnssMeasurementBuilder.addDoubleField16(builder, doubleField16);
		GnssMeasurementBuilder.addLongField15(builder, longField15);
		GnssMeasurementBuilder.addLongField14(builder, longField14);
		GnssMeasurementBuilder.addDoubleField13(builder, doubleField13);
		GnssMeasurementBuilder.addDoubleField12(builder, doubleField12);
		GnssMeasurementBuilder.addDoubleField8(builder, doubleField8);
		GnssMeasurementBuilder.addDoubleField7(builder, doubleField7);
		GnssMeasurementBuilder.addDoubleField6(builder, doubleField6);
		GnssMeasurementBuilder.addLongField5(builder, longField5);
		GnssMeasurementBuilder.addDoubleField3(builder, doubleField3);
		GnssMeasurementBuilder.addDoubleField2(builder, doubleField2);
		GnssMeasurementBuilder.addDoubleField1(builder, doubleField1);
		// The 4-byte group starts here; slot 0 is written last, although its index is the lowest,
		// because only the size grouping matters.
		GnssMeasurementBuilder.addIntField18(builder, intField18);
		GnssMeasurementBuilder.addIntField17(builder, intField17);
		GnssMeasurementBuilder.addIntField11(builder, intField11);
		GnssMeasurementBuilder.addIntField10(builder, intField10);
		GnssMeasurementBuilder.addOffsetField9(builder, offsetField9);
		GnssMeasurementBuilder.addFloatField4(builder, floatField4);
		GnssMeasurementBuilder.addIntField0(builder, intField0);
		// The offset returned can go into a parent table or vector, or be passed to finish the
		// buffer.
		return GnssMeasurementBuilder.endRecord(builder);
	}
}
