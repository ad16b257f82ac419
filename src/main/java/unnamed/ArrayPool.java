/*
 * Caches spare arrays per type tag for reuse, up to a byte limit. A Pool adapter supplies each
 * array type's tag, length, element size and constructor. get removes and returns the first kept
 * array that is long enough, or asks the adapter for a new one. put keeps an array only if it fits
 * under maxBytes. Every method locks the pool, so it can be shared across threads.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reusable arrays by type tag: get hands back a kept array of at least the size asked for, or a
 * new one; put keeps an array while the pool's bytes stay within its limit.
 */
public class ArrayPool {
    private final int maxBytes;
    private final Map<String, List<Object>> arrays = new HashMap<>();
    /**
     * The total bytes of the arrays currently kept, raised by put and lowered by get.
     */
    private int currentBytes;

    public ArrayPool(int maxBytes) {
        this.maxBytes = maxBytes;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(int size, Pool<T> adapter) {
        List<Object> kept = arrays.get(adapter.getTag());
        if (kept != null) {
            for (int i = 0; i < kept.size(); i++) {
                T array = (T) kept.get(i);
                // First fit, not best fit: with kept arrays of 100 and 50 in that order, a request
                // for 40 returns the 100.
                if (adapter.getSize(array) >= size) {
                    kept.remove(i);
                    // Bytes are length times element size; for example, 1024 ints at 4 bytes each
                    // count 4096.
                    currentBytes -= adapter.getSize(array) * adapter.getElementSize();
                    return array;
                }
            }
        }
        // A new array is not counted until it comes back through put, and its length may be
        // exactly size.
        return adapter.newArray(size);
    }

    public synchronized <T> void put(T array, Pool<T> adapter) {
        int bytes = adapter.getSize(array) * adapter.getElementSize();
        // An array that would push the total over maxBytes is simply not kept, and nothing already
        // kept is evicted to make room.
        if (currentBytes + bytes > maxBytes) {
            return;
        }
        List<Object> kept = arrays.get(adapter.getTag());
        if (kept == null) {
            kept = new ArrayList<>();
            arrays.put(adapter.getTag(), kept);
        }
        kept.add(array);
        currentBytes += bytes;
    }

    public synchronized int getCurrentBytes() {
        return currentBytes;
    }
}
