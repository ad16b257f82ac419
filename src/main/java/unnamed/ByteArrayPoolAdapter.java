/*
 * Adapts plain byte arrays to the Pool interface. Each array's size is its length, each element
 * counts as one byte, and new arrays are allocated fresh on request.
 */
package unnamed;

public final class ByteArrayPoolAdapter implements Pool<byte[]> {

    public ByteArrayPoolAdapter() {

    }

    @Override
    public String getTag() {
        return "ByteArrayPool";
    }

    @Override
    public int getSize(byte[] bytes) {
        return bytes.length;
    }

    @Override
    public byte[] newArray(int length) {
        return new byte[length];
    }

    @Override
    public int getElementSize() {
        return 1;
    }
}
