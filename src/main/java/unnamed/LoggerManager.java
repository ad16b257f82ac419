/*
 * A single process-wide logger that passes every line to each handler added, in the order they
 * were added.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's logger: each line goes to every handler added.
 */
public class LoggerManager implements Logger {

    private static final LoggerManager INSTANCE = new LoggerManager();

    /**
     * With a copy-on-write list, a handler can be added while log is looping. The loop keeps
     * running over the list as it was when it began.
     */
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    public static LoggerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Adding the same handler twice makes it get every line twice.
     */
    public void addHandler(Handler handler) {
        handlers.add(handler);
    }

    @Override
    public void log(int priority, String tag, String msg) {
        for (Handler handler : handlers) {
            // If a handler throws, the handlers after it do not get that line, and the exception
            // reaches the caller of log.
            handler.handle(priority, tag, msg);
        }
    }
}
