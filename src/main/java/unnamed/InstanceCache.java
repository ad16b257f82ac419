/*
 * Keeps one shared instance per implementation class in a process-wide concurrent map.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Instances of cached components, one per implementation class.
 */
public class InstanceCache {

    public static final Map<Class<?>, Object> instances = new ConcurrentHashMap<>();

    public static Object get(Class<?> implementation) {
        return instances.get(implementation);
    }

    public static void put(Class<?> implementation, Object instance) {
        // putIfAbsent keeps the first instance stored for a class, so later puts for that class
        // are ignored.
        instances.putIfAbsent(implementation, instance);
    }
}
