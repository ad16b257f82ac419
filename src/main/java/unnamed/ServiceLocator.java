/*
 * Walks the keys that ComponentRegistry holds for an API class, skips disabled ones and has
 * ReflectiveCreator create an implementation. Any failure to create gives null, so callers cannot
 * tell "not found" from "failed to create". getAll filters by process name and collects every
 * instance that was created.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the registered key of an API class and has ReflectiveCreator make its implementation.
 */
public class ServiceLocator {

    /**
     * While enabled, keys of other processes are reached through ServiceFactory.
     */
    public static volatile boolean enabled = true;

    /**
     * Reads the public volatile flag, which can be switched at run time and is seen at once by
     * every thread.
     */
    public static boolean isEnabled() {
        return enabled;
    }

    public static <T> T getService(Class<T> api) {
        // Keys are tried in the registry's order and the first enabled one wins: a disabled key A
        // followed by an enabled B returns B, and no enabled key gives null.
        for (ChannelKey key : ComponentRegistry.getKeys(api)) {
            if (key.isEnabled()) {
                return create(key);
            }
        }
        return null;
    }

    public static <T> T get(Class<T> api) {
        return getService(api);
    }

    public static <T> T getService(Class<T> api, String key) {
        for (ChannelKey channelKey : ComponentRegistry.getKeys(api)) {
            // The registry key's name is compared with equals, so a null key argument matches
            // nothing.
            if (channelKey.isEnabled() && channelKey.getKey().equals(key)) {
                return create(channelKey);
            }
        }
        return null;
    }

    /**
     * Every enabled implementation of api registered for the process name, in priority order.
     */
    public static <T> List<T> getAll(Class<T> api, String process) {
        List<T> all = new ArrayList<>();
        for (ChannelKey key : ComponentRegistry.getKeys(api)) {
            // process must be non-null, since equals is called on it.
            if (key.isEnabled() && process.equals(key.getName())) {
                T instance = create(key);
                // Keys whose creation failed are left out instead of being added as null.
                if (instance != null) {
                    all.add(instance);
                }
            }
        }
        return all;
    }

    private static <T> T create(ChannelKey key) {
        try {
            T instance = ReflectiveCreator.INSTANCE.execute(key);
            // A cached key keeps its one instance for every later lookup.
            if (key.isCached()) {
                InstanceCache.put(key.getImplementation(), instance);
            }
            return instance;
        } catch (Exception e) {
            return null;
        }
    }
}
