/*
 * Minimal queue contract; a null from poll, or isEmpty, tells a consumer to stop draining.
 */
package unnamed;

/**
 * A queue of non-null elements; poll gives null when it is empty.
 */
public interface SimpleQueue {
    boolean offer(Object element);

    Object poll();

    boolean isEmpty();

    void clear();
}
