/*
 * Collects listeners in a copy-on-write list, so iteration sees a snapshot while others are added.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of one kind of event, in the order they were added.
 */
public class ListenerRegistry<T> {

    private final List<T> listeners = new CopyOnWriteArrayList<>();

    public void addListener(T listener) {
        // Nulls and listeners already present, by equals, are skipped, so each listener appears
        // once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public List<T> getListeners() {
        // Returns the live list itself rather than a copy.
        return listeners;
    }
}
