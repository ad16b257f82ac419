/*
 * Process-wide environment switch, ONLINE unless reassigned; isSandbox tests for SANDBOX.
 */
package unnamed;

public class EnvironmentConfig {
    public static Environment environment = Environment.ONLINE;

    public enum Environment {
        ONLINE,
        SANDBOX
    }

    public static boolean isSandbox() {
        return environment == Environment.SANDBOX;
    }

}
