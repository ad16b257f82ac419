/*
 * A logger that takes a priority, a tag and a message, and the handler interface that receives
 * each line.
 */
package unnamed;

/**
 * The SDK's logger: hands each line to its handlers.
 */
public interface Logger {

    void log(int priority, String tag, String msg);

    /**
     * Receives the lines of the logger.
     */
    interface Handler {
        void handle(int priority, String tag, String msg);
    }
}
