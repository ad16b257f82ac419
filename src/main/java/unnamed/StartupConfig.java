package unnamed;

/**
 * Settings of the app's start-up.
 */
public class StartupConfig {
}
