package unnamed;

/**
 * Registers a PageBundle listener, keyed either by class or by name.
 */
public interface ClassListenerRegistry {
    void addClassListener(Class<?> cls, PageBundle bundle);

    void addNamedListener(String str, PageBundle bundle);
}
