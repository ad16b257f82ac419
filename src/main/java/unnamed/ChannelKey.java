/*
 * Immutable description of one channel entry: key, display name, factory, API and implementation
 * classes, priority, and enabled and cached flags. All are set once in the constructor and exposed
 * through public final fields and matching getters. Instances sort by priority.
 */
package unnamed;

public class ChannelKey implements Comparable<ChannelKey> {

    public final String key;

    public final String name;

    public final boolean cached;

    public final Class apiClass;

    public final Class implementation;

    public final Class factoryClass;

    public final int priority;

    public final boolean enabled;

    public final String text;

    public ChannelKey(String key,
                      String name,
                      Class factoryClass,
                      Class apiClass, Class impl,
                      int priority, boolean enabled, boolean cached) {
        // Only key and implementation are required; name, priority and the factory and API class
        // references are stored as given, including null.
        if (key == null || impl == null) {
            throw new RuntimeException("key和implementation不应该为空");
        }
        this.key = key;
        this.text = "";

        this.apiClass = apiClass;
        this.implementation = impl;
        this.factoryClass = factoryClass;
        this.name = name;
        this.priority = priority;
        this.enabled = enabled;
        this.cached = cached;
    }


    public String getName() {
        return name;
    }

    public boolean isCached() {
        return cached;
    }

    public Class getImplementation() {
        return implementation;
    }

    public String getKey() {
        return key;
    }

    public Class getApiClass() {
        return apiClass;
    }

    @Override
    public int compareTo(ChannelKey k) {
        // Ascending by priority: a key with priority 1 compared with one of priority 5 gives 1 - 5
        // = -4, so it sorts first.
        return getPriority() - k.getPriority();
    }

    public int getPriority() {
        return priority;
    }

    public boolean isEnabled() { return enabled; }

    public Class getFactoryClass() {
        return factoryClass;
    }

    @Override
    public String toString() {
        return text;
    }
}
