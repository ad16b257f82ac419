/*
 * Writes tables with several FlatBuffers writers into one builder and reads them back through a
 * minimal Table subclass, checking which slot each value lands in. Reader maps slot n to vtable
 * offset 4 + 2n and returns 0 or null when a field is absent. It follows table, string and vector
 * offsets. Strings, vectors and nested tables are created before any table that refers to them.
 * The four records are gathered into one vector, which is wrapped as slot 0 of a finished root so
 * a single Reader can walk everything.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import org.junit.Test;

import java.nio.ByteBuffer;

/**
 * The FlatBuffers writers that no collector calls write tables that read back.
 */
public class LocFlatBuffersTest {

    /** Reads a table that a writer made; slots as the writers number them. */
    static final class Reader extends Table {
        /**
         * The vtable begins at pos minus the signed int stored at pos. Its first short is its byte
         * size, which __offset uses to treat slots past its end as absent.
         */
        Reader(ByteBuffer buffer, int pos) {
            bb = buffer;
            bb_pos = pos;
            vtable_start = pos - bb.getInt(pos);
            vtable_size = bb.getShort(vtable_start);
        }

        static Reader root(FlatBufferBuilder builder, int table) {
            builder.finish(table);
            ByteBuffer buffer = builder.dataBuffer();
            // After finish, the root offset is the first int at the buffer's position, counted
            // from that position.
            return new Reader(buffer, buffer.getInt(buffer.position()) + buffer.position());
        }

        /** A vector offset wrapped as slot 0 of a root table. */
        static Reader rootOfVector(FlatBufferBuilder builder, int vector) {
            // A vector cannot be a root by itself, so a one-field table wraps it.
            builder.startObject(1);
            builder.addOffset(0, vector, 0);
            return root(builder, builder.endObject());
        }

        int at(int slot) {
            // The vtable starts with two shorts (vtable size and table size), so slot 0 is at byte
            // 4 and, for example, slot 3 is at byte 10. __offset yields 0 for a field that was
            // never written.
            return __offset(4 + 2 * slot);
        }

        long getLong(int slot) {
            return at(slot) == 0 ? 0 : bb.getLong(bb_pos + at(slot));
        }

        double getDouble(int slot) {
            return at(slot) == 0 ? 0 : bb.getDouble(bb_pos + at(slot));
        }

        float getFloat(int slot) {
            return at(slot) == 0 ? 0 : bb.getFloat(bb_pos + at(slot));
        }

        int getInt(int slot) {
            return at(slot) == 0 ? 0 : bb.getInt(bb_pos + at(slot));
        }

        byte getByte(int slot) {
            return at(slot) == 0 ? 0 : bb.get(bb_pos + at(slot));
        }

        String string(int slot) {
            return at(slot) == 0 ? null : __string(bb_pos + at(slot));
        }

        Reader table(int slot) {
            // The field holds an offset relative to its own position, and __indirect turns it into
            // the nested table's absolute position.
            return at(slot) == 0 ? null : new Reader(bb, __indirect(bb_pos + at(slot)));
        }

        int length(int slot) {
            // Takes the vtable offset rather than an absolute position, because __vector_len adds
            // bb_pos itself.
            return at(slot) == 0 ? 0 : __vector_len(at(slot));
        }

        Reader element(int slot, int i) {
            // Each element of a table vector is a 4-byte offset, so element i sits at the vector
            // start plus 4i. There is no absent-field or bounds check, so callers must know the
            // slot exists and that i is below its length.
            return new Reader(bb, __indirect(__vector(at(slot)) + 4 * i));
        }

        byte byteElement(int slot, int i) {
            // Byte vector elements are stored inline, one byte each, so no indirection is needed.
            return bb.get(__vector(at(slot)) + i);
        }
    }

    @Test
    public void otherWritersReadBack() {
        FlatBufferBuilder builder = new FlatBufferBuilder(256);
        int title = builder.createString("title");
        // Children are created first because FlatBuffers does not allow creating them while a
        // table is open.
        int bytes = TripInfoBuilder.createBytesVector(builder, new byte[] {4, 5, 6});
        int trip = TripInfoBuilder.createTrip(builder, 11L, 22L, bytes);
        int record2 = RecordBuilder2.createRecord(builder, (byte) 3, title, 0, 99L, 1.5, 2.5, 3.5, 4.5f, 5, 6, 0, 0, 0);
        int record3 = RecordBuilder3.createRecord(builder, 7L, 8L, trip, 9);
        int record4 = RecordBuilder4.createRecord(builder, 100L, 200L, 3, record3);
        int table = FlatTableBuilder.createTable(builder, (byte) 1, (byte) 2, (byte) 3, 4, 5, 6, 7, 8, 9, 10, 11, 12);
        int helper = FlatTableHelper.createRecord(builder, (byte) 2, table);
        // Only four fields are added, so every other slot of this table reads back as the default
        // 0.
        FlatTableWriter.start(builder);
        FlatTableWriter.addId(builder, 42L);
        FlatTableWriter.addTitleOffset(builder, title);
        FlatTableWriter.addFlag(builder, (byte) 1);
        FlatTableWriter.addCount(builder, 3);
        int writer = FlatTableWriter.end(builder);
        // Order fixes the element indexes: record2 is 0, record4 is 1, the helper record is 2 and
        // the writer table is 3.
        int vector = FlatTableWriter.createVector(builder, new int[] {record2, record4, helper, writer});
        Reader root = Reader.rootOfVector(builder, vector);

        assertEquals(4, root.length(0));
        Reader r2 = root.element(0, 0);
        assertEquals(3, r2.getByte(0));
        assertEquals("title", r2.string(1));
        assertEquals(99L, r2.getLong(3));
        // scale goes to slot 4, level to 5, owner to 6, x to 7, y to 8, z to 9 (as its comment says)
        assertEquals(1.5, r2.getDouble(4), 0);
        assertEquals(3.5, r2.getDouble(6), 0);
        assertEquals(4.5f, r2.getFloat(7), 0);
        assertEquals(6, r2.getInt(9));

        Reader r4 = root.element(0, 1);
        assertEquals(100L, r4.getLong(0));
        assertEquals(200L, r4.getLong(1));
        assertEquals(3, r4.getInt(2));
        Reader r3 = r4.table(3);
        // The record3 table is reached through slot 3 of record4, and the trip table through slot
        // 2 of record3.
        assertEquals(8L, r3.getLong(1));
        assertEquals(9, r3.getInt(3));
        Reader tripTable = r3.table(2);
        assertEquals(22L, tripTable.getLong(1));
        assertEquals(3, tripTable.length(2));
        // Element 2 of the byte vector {4, 5, 6} is 6.
        assertEquals(6, tripTable.byteElement(2, 2));

        Reader h = root.element(0, 2);
        assertEquals(2, h.getByte(0));
        Reader t = h.table(1);
        assertEquals(3, t.getByte(2));
        // The three byte arguments take slots 0 to 2, so the int arguments 4 to 12 take slots 3 to
        // 11 and slot 11 holds 12.
        assertEquals(12, t.getInt(11));

        Reader w = root.element(0, 3);
        assertEquals(42L, w.getLong(0));
        assertEquals("title", w.string(2));
        assertEquals(3, w.getInt(5));
    }
}
