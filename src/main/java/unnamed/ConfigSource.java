/*
 * Single-method supplier that returns the config text on each call.
 */
package unnamed;

/**
 * A source of the CRO switch config, as JSON text.
 */
public interface ConfigSource {
    String getConfig();
}
