/*
 * One global volatile flag, on by default, read through isEnabled().
 */
package unnamed;

/**
 * Whether the full start-up runs: off, only the preload plugins are loaded.
 */
public class FeatureFlags {

    public static volatile boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }
}
