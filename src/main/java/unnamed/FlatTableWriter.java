/*
 * Static helpers that write one FlatBuffers table with six field slots: id in slot 0, timestamp 1,
 * title offset 2, name offset 3, flag 4 and count 5. The caller must call start, then the add
 * methods, then end, which returns the table's offset. FlatBuffers does not allow nested building,
 * so strings and vectors whose offsets are passed in must be created before start. Each add passes
 * 0 as the default, so a value of 0 is left out unless the builder forces defaults, and a reader
 * gets 0 back either way.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class FlatTableWriter extends Table {
    public static void start(FlatBufferBuilder builder) {
        // Six is the slot count; adding to a slot of 6 or higher would be out of range for this
        // table.
        builder.startObject(6);
    }

    public static void addTimestamp(FlatBufferBuilder builder, long value) {
        builder.addLong(1, value, 0);
    }

    public static void addCount(FlatBufferBuilder builder, int value) {
        builder.addInt(5, value, 0);
    }

    public static void addId(FlatBufferBuilder builder, long value) {
        builder.addLong(0, value, 0);
    }

    public static void addNameOffset(FlatBufferBuilder builder, int value) {
        builder.addOffset(3, value, 0);
    }

    public static void addTitleOffset(FlatBufferBuilder builder, int value) {
        builder.addOffset(2, value, 0);
    }

    public static int end(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static int createVector(FlatBufferBuilder builder, int[] data) {
        // The elements are 4-byte offsets with 4-byte alignment. They are added in reverse because
        // the builder writes from the back, so data[0] ends up first in the vector.
        builder.startVector(4, data.length, 4);

        for(int i = data.length - 1; i >= 0; --i) {
            builder.addOffset(data[i]);
        }

        return builder.endVector();
    }

    public static void addFlag(FlatBufferBuilder builder, byte value) {
        builder.addByte(4, value, 0);
    }
}
