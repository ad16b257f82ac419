package unnamed;

/**
 * The monitor's network settings.
 */
public class NetConfig {
}
