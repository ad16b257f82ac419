/*
 * Static logging front: messages go to the logger set by setLogger and are silently dropped while
 * none has been set.
 */
package unnamed;

public class Logs {
    public static LogConfig.LogImpl logger;

    public static void setLogger(LogConfig.LogImpl logImpl) {
        logger = logImpl;
    }

    public static void info(String tag, String msg) {
        if (logger != null) {
            logger.i(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (logger != null) {
            logger.e(tag, msg);
        }
    }
}
