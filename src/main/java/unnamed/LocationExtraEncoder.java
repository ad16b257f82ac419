/*
 * Writes the four int slots of one fix's extra table into a FlatBuffers builder and returns the
 * table's offset, which a parent table can then store.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Writer of a fix's extra table: slot 0 scene, 1 confidence, 2 iod, 3 iod confidence.
 */
public final class LocationExtraEncoder extends Table {

    public static int encode(FlatBufferBuilder builder, int scene, int confidence, int iod, int iodConfidence) {
        // startObject cannot nest in FlatBuffers, so this must not run while another table of the
        // same builder is open.
        builder.startObject(4);
        // The default is 0, so a slot whose value is 0 is left out of the buffer, and readers get
        // 0 back anyway.
        builder.addInt(3, iodConfidence, 0);
        builder.addInt(2, iod, 0);
        builder.addInt(1, confidence, 0);
        builder.addInt(0, scene, 0);
        return builder.endObject();
    }
}
