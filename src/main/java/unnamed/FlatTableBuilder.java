/*
 * Writes a 12-slot FlatBuffers table in which slots 0–2 hold bytes and slots 3–11 hold ints, each
 * with a default of 0. By default FlatBufferBuilder leaves out any value equal to its default, so
 * zeros take no space. createTable opens the object, adds every field and returns the offset that
 * endTable gets from endObject. The add methods work only between startObject and endObject on the
 * same builder, and no other object may be started in between.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class FlatTableBuilder extends Table {
    public static void addByteField0(FlatBufferBuilder builder, byte field0) {
        builder.addByte(0, field0, 0);
    }

    public static void addByteField1(FlatBufferBuilder builder, byte field1) {
        builder.addByte(1, field1, 0);
    }

    public static void addByteField2(FlatBufferBuilder builder, byte field2) {
        builder.addByte(2, field2, 0);
    }

    public static void addIntField3(FlatBufferBuilder builder, int field3) {
        builder.addInt(3, field3, 0);
    }

    public static void addIntField4(FlatBufferBuilder builder, int field4) {
        builder.addInt(4, field4, 0);
    }

    public static void addIntField5(FlatBufferBuilder builder, int field5) {
        builder.addInt(5, field5, 0);
    }

    public static void addIntField6(FlatBufferBuilder builder, int field6) {
        builder.addInt(6, field6, 0);
    }

    public static void addIntField7(FlatBufferBuilder builder, int field7) {
        builder.addInt(7, field7, 0);
    }

    public static void addIntField8(FlatBufferBuilder builder, int field8) {
        builder.addInt(8, field8, 0);
    }

    public static void addIntField9(FlatBufferBuilder builder, int field9) {
        builder.addInt(9, field9, 0);
    }

    public static void addIntField10(FlatBufferBuilder builder, int field10) {
        builder.addInt(10, field10, 0);
    }

    public static void addIntField11(FlatBufferBuilder builder, int field11) {
        builder.addInt(11, field11, 0);
    }

    public static int createTable(FlatBufferBuilder builder,
                                  byte field0,
                                  byte field1,
                                  byte field2,
                                  int field3,
                                  int field4,
                                  int field5,
                                  int field6,
                                  int field7,
                                  int field8,
                                  int field9,
                                  int field10,
                                  int field11) {
        // The count of 12 covers slots 0–11, so adding any higher slot would go past the vtable.
        builder.startObject(12);
        // Adding the four-byte ints before the single bytes keeps alignment padding low.
        addIntField11(builder, field11);
        addIntField10(builder, field10);
        addIntField9(builder, field9);
        addIntField8(builder, field8);
        addIntField7(builder, field7);
        addIntField6(builder, field6);
        addIntField5(builder, field5);
        addIntField4(builder, field4);
        addIntField3(builder, field3);
        addByteField2(builder, field2);
        addByteField1(builder, field1);
        addByteField0(builder, field0);
        return endTable(builder);
    }

    /**
     * The returned offset is what a parent table or builder.finish takes.
     */
    public static int endTable(FlatBufferBuilder builder) {
        return builder.endObject();
    }
}
