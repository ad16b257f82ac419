/*
 * A single shared reader. The properties class is reached by reflection because it is not part of
 * the public SDK.
 */
package unnamed;

import java.lang.reflect.Method;

/**
 * Reads Android system properties (android.os.SystemProperties).
 */
public class SystemPropertyReader {

    private static final SystemPropertyReader INSTANCE = new SystemPropertyReader();

    public static SystemPropertyReader getInstance() {
        return INSTANCE;
    }

    /** The property's value, or "" when it is unset or can't be read. */
    public String get(String key) {
        try {
            // The class and method are looked up again on each call; a failure here, or inside the
            // call itself, ends in the catch.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            // The receiver is null because get is static. The second argument is the default that
            // comes back for an unset key.
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
