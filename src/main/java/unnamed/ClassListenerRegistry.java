package unnamed;

/**
 * Registers a Bundle2 listener, keyed either by class or by name.
 */
public interface ClassListenerRegistry {
    void addClassListener(Class<?> cls, Bundle2 bundle);

    void addNamedListener(String str, Bundle2 bundle);
}
