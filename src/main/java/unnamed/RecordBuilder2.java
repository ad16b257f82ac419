/*
 * Writes a 13-field FlatBuffers table in which each add method stores one field at a fixed slot
 * index from 0 to 12. FlatBufferBuilder skips a field whose value equals the passed default of
 * zero unless the builder forces defaults, so such fields read back as zero. createRecord opens
 * the table, adds every field and closes it through endRecord, returning the table's offset.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class RecordBuilder2 extends Table {
	public static void addFlag(FlatBufferBuilder builder, byte flag) {
		builder.addByte(0, flag, 0);
	}

	public static void addTitle(FlatBufferBuilder builder, int title) {
		builder.addOffset(1, title, 0);
	}

	public static void addScore(FlatBufferBuilder builder, int score) {
		builder.addOffset(2, score, 0);
	}

	public static void addStamp(FlatBufferBuilder builder, long stamp) {
		builder.addLong(3, stamp, 0L);
	}

	public static void addWeight(FlatBufferBuilder builder, double weight) {
		builder.addDouble(4, weight, 0.0);
	}

	public static void addLabel(FlatBufferBuilder builder, double score) {
		builder.addDouble(5, score, 0.0);
	}

	public static void addRatio(FlatBufferBuilder builder, double ratio) {
		builder.addDouble(6, ratio, 0.0);
	}

	public static void addScale(FlatBufferBuilder builder, float scale) {
		builder.addFloat(7, scale, 0.0);
	}

	public static void addCount(FlatBufferBuilder builder, int count) {
		builder.addInt(8, count, 0);
	}

	public static void addLevel(FlatBufferBuilder builder, int level) {
		builder.addInt(9, level, 0);
	}

	public static void addOwner(FlatBufferBuilder builder, int owner) {
		builder.addOffset(10, owner, 0);
	}

	public static void addNote(FlatBufferBuilder builder, int note) {
		builder.addOffset(11, note, 0);
	}

	public static void addExtra(FlatBufferBuilder builder, int extra) {
		builder.addOffset(12, extra, 0);
	}

	/**
	 * Parameters do not map to same-named fields: label goes to the score slot, level to label,
	 * owner to ratio, scale to weight, x to scale, y to count, z to level, radius to owner, count
	 * to note and weight to extra. Offsets passed here must already be built, since FlatBuffers
	 * cannot start another object while this one is open.
	 */
	public static int createRecord(FlatBufferBuilder builder, byte flag, int title, int label, long stamp, double scale, double level, double owner, float x, int y, int z, int radius, int count, int weight) {
		builder.startObject(13);
		// Fields are added from largest to smallest (8-byte doubles and long, then 4-byte values,
		// then the byte), which keeps alignment padding in the table low.
		addRatio(builder, owner);
		addLabel(builder, level);
		addWeight(builder, scale);
		addStamp(builder, stamp);
		addExtra(builder, weight);
		addNote(builder, count);
		addOwner(builder, radius);
		addLevel(builder, z);
		addCount(builder, y);
		addScale(builder, x);
		addScore(builder, label);
		addTitle(builder, title);
		addFlag(builder, flag);
		return endRecord(builder);
	}

	public static int endRecord(FlatBufferBuilder builder) {
		return builder.endObject();
	}
}
