/*
 * Builds a FlatBuffers table with two slots: createRecord opens the object, writes the int offset
 * into slot 1 and the byte into slot 0, then closes it and returns the table's offset.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class FlatTableHelper extends Table {
    public static int createRecord(FlatBufferBuilder builder, byte kind, int ref) {
        builder.startObject(2);
        addRef(builder, ref);
        addKind(builder, kind);
        return endRecord(builder);
    }

    public static void addKind(FlatBufferBuilder builder, byte value) {
        // Default is 0, so unless the builder forces defaults, a kind of 0 is not written and
        // reads back as the default.
        builder.addByte(0, value, 0);
    }

    public static void addRef(FlatBufferBuilder builder, int ref) {
        builder.addOffset(1, ref, 0);
    }

    public static int endRecord(FlatBufferBuilder builder) {
        return builder.endObject();
    }
}
