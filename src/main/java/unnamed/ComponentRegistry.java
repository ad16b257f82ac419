/*
 * Static registry that maps each API class to its ChannelKeys and keeps each list sorted. register
 * drops any entry with the same key string and implementation class, then appends and re-sorts.
 * getKeys returns the live list.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the ChannelKeys registered for each API class, lowest priority value first.
 */
public class ComponentRegistry {

    public static final Map<Class<?>, List<ChannelKey>> keys = new ConcurrentHashMap<>();

    public static void register(Class<?> api, String key, String process, Class<?> factory, Class<?> impl,
                                int priority, boolean enabled, boolean cached) {
        ChannelKey channelKey = new ChannelKey(key, process, factory, api, impl, priority, enabled, cached);
        // computeIfAbsent on the ConcurrentHashMap gives every caller for one API the same list,
        // even when two register at once.
        List<ChannelKey> list = keys.computeIfAbsent(api, k -> new CopyOnWriteArrayList<>());
        // Locking the list makes remove, add and sort one step that a concurrent registration
        // cannot split.
        synchronized (list) {
            // A second registration of the same key and implementation replaces the first.
            for (ChannelKey old : list) {
                if (old.getKey().equals(key) && old.getImplementation() == impl) {
                    // Removing inside the loop is allowed because a CopyOnWriteArrayList iterator
                    // walks a snapshot.
                    list.remove(old);
                }
            }
            list.add(channelKey);
            // A null comparator sorts by ChannelKey's natural ordering.
            list.sort(null);
        }
    }

    /**
     * The same registration as register, under the name some registrars use.
     */
    public static void addComponent(Class<?> api, String key, String process, Class<?> factory, Class<?> impl,
                                    int priority, boolean enabled, boolean cached) {
        register(api, key, process, factory, impl, priority, enabled, cached);
    }

    public static List<ChannelKey> getKeys(Class<?> api) {
        List<ChannelKey> list = keys.get(api);
        // An unknown API gets an immutable empty list. A known API gets the live list, which later
        // registrations change.
        return list == null ? Collections.emptyList() : list;
    }
}
