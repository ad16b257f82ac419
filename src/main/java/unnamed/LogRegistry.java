/*
 * Gives the monitor's appender to Logs through Logs.setLogger.
 */
package unnamed;

/**
 * Where the monitor's log appender is set: it becomes the logger of Logs.
 */
public class LogRegistry {

    public static void register(LogConfig.LogImpl appender) {
        Logs.setLogger(appender);
    }
}
