package unnamed;

/**
 * The six lifecycle events of a dispatching activity, one instance each.
 */
public abstract class EventType implements LifecycleEvent {

    public static final class EVENT_ONE extends EventType {
        public static final EVENT_ONE INSTANCE = new EVENT_ONE();
    }

    public static final class EVENT_TWO extends EventType {
        public static final EVENT_TWO INSTANCE = new EVENT_TWO();
    }

    public static final class EVENT_THREE extends EventType {
        public static final EVENT_THREE INSTANCE = new EVENT_THREE();
    }

    public static final class EVENT_FOUR extends EventType {
        public static final EVENT_FOUR INSTANCE = new EVENT_FOUR();
    }

    public static final class EVENT_FIVE extends EventType {
        public static final EVENT_FIVE INSTANCE = new EVENT_FIVE();
    }

    public static final class EVENT_SIX extends EventType {
        public static final EVENT_SIX INSTANCE = new EVENT_SIX();
    }
}
