/*
 * Bounded free list: get takes a pooled object or falls back to create, and offer keeps one for
 * reuse.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * A small pool of reusable key objects: get reuses one that was offered back, or creates one.
 */
public abstract class ObjectPool<T extends Poolable> {
    private static final int MAX_SIZE = 20;
    private final Queue<T> keyPool = new ArrayDeque<>(MAX_SIZE);

    public abstract T create();

    public T get() {
        T result = keyPool.poll();
        if (result == null) {
            result = create();
        }
        return result;
    }

    public void offer(T key) {
        // Beyond MAX_SIZE the object is simply dropped, so the pool never holds more than 20.
        // Objects are not reset here, so get may return one carrying the state it was offered
        // with.
        if (keyPool.size() < MAX_SIZE) {
            keyPool.offer(key);
        }
    }
}
