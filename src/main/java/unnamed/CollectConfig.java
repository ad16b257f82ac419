/*
 * Mutable settings; a new instance keeps 10 entries and uses mode 0, the system's source.
 */
package unnamed;

/**
 * Collector settings: how many entries a collector keeps (1 or less: it collects nothing) and
 * its source mode (1: through the icecream host's signals, else the system's).
 */
public class CollectConfig {
    public int capacity = 10;
    public int mode = 0;
}
