/*
 * Each of the six lifecycle events is a final nested subclass with a shared INSTANCE. Callers pass
 * these singletons around and tell events apart by type, for example with instanceof or a Kotlin
 * when, rather than by a value.
 */
package unnamed;

/**
 * The six lifecycle events of a dispatching activity, one instance each.
 */
public abstract class EventType implements LifecycleEvent {

    public static final class CREATED extends EventType {
        public static final CREATED INSTANCE = new CREATED();
    }

    public static final class STARTED extends EventType {
        public static final STARTED INSTANCE = new STARTED();
    }

    public static final class RESUMED extends EventType {
        public static final RESUMED INSTANCE = new RESUMED();
    }

    public static final class PAUSED extends EventType {
        public static final PAUSED INSTANCE = new PAUSED();
    }

    public static final class STOPPED extends EventType {
        public static final STOPPED INSTANCE = new STOPPED();
    }

    public static final class DESTROYED extends EventType {
        public static final DESTROYED INSTANCE = new DESTROYED();
    }
}
