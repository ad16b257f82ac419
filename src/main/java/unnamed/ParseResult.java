/*
 * Growable byte buffer that collects chunks in arrival order. copyFrom merges another result into
 * this one and empties the source.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * Bytes gathered from a loader.
 */
public class ParseResult {

    public final ByteArrayOutputStream data = new ByteArrayOutputStream();

    public void add(byte[] bytes) {
        data.write(bytes, 0, bytes.length);
    }

    /**
     * Moves the bytes of other to the end of this one; other is left empty.
     */
    public void copyFrom(ParseResult other) {
        // A null source, or this buffer itself, is ignored, so merging into itself cannot double
        // the bytes.
        if (other == null || other == this) {
            return;
        }
        byte[] bytes = other.getBytes();
        data.write(bytes, 0, bytes.length);
        other.data.reset();
    }

    public byte[] getBytes() {
        return data.toByteArray();
    }
}
