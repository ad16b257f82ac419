package unnamed;

/**
 * Process-wide environment switch. It stays ONLINE unless changed.
 */
public class EnvironmentConfig {
    public static Environment2 environment = Environment2.ONLINE;

    public enum Environment2 {
        ONLINE,
        SANDBOX
    }

    public static boolean isSandbox() {
        return environment == Environment2.SANDBOX;
    }

}
