/*
 * Mutable public fields with defaults. Times are in milliseconds; for example, gnssDelayMs 5000 is
 * five seconds and stepDelayMs 60000 is one minute. reconnectDelayMs and pollInterval start at 0.
 */
package unnamed;

/**
 * Gathering settings: which tasks exist (taskMask) and which must be ready for onActive
 * (activeMask), the tasks' timings in milliseconds, and the restart and poll intervals.
 */
public class GatherSettings {
    public int taskMask = 1;
    public int activeMask = 1;
    public int gnssDelayMs = 5000;
    // 0: ready while GNSS fixes arrive; 1: ready once they stopped.
    public int gnssTargetState = 0;
    public int cellIntervalMs = 10000;
    public int gpsDelayMs = 1000;
    public int gpsTimeoutMs = 5000;
    public int barometerDelayMs = 5000;
    public int barometerIntervalMs = 1000;
    public int lightDelayMs = 5000;
    public int lightIntervalMs = 1000;
    public int stepDelayMs = 60000;
    public int reconnectDelayMs = 0;
    public int pollInterval = 0;
}
