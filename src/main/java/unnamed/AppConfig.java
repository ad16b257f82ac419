/*
 * One process-wide key/value store of configuration values. put stores any object, or removes the
 * key when given null. Getters read values back either as text through toString or as a stored
 * Boolean with a default. The typed helpers read fixed keys and differ in which of these two
 * readings they use.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's configuration values (ids, scheme, flags), one store for the whole app, set at run
 * time under their names.
 */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    /**
     * ConcurrentHashMap rejects null values, which is why put turns a null into a removal.
     */
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public void put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public String getValue(String key) {
        Object value = values.get(key);
        // Any stored object comes back as its toString, so a stored Boolean true reads as "true".
        return value == null ? null : value.toString();
    }

    public String getString(String key) {
        return getValue(key);
    }

    /** A stored Boolean, or defaultValue when the key holds none. */
    public Boolean getValue(String key, Boolean defaultValue) {
        Object value = values.get(key);
        // Only a real Boolean counts: a stored string "true" returns defaultValue.
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    /** The tip view type ("4" picks the custom tip view). */
    public String getViewType() {
        return getValue("viewType");
    }

    /** True when the "isDriver" value is "true" (any case): the app runs for a driver. */
    public boolean isDriverMode() {
        // Goes through the text form, so both Boolean true and the string "TRUE" enable it; a
        // missing key gives false.
        return Boolean.parseBoolean(getString("isDriver"));
    }

    /** Whether requests may carry device facts such as the battery level ("deviceInfoEnabled"). */
    public boolean isDeviceInfoEnabled() {
        // Unlike isDriverMode, a string "true" stored here reads as false, because only a Boolean
        // counts.
        return getValue("deviceInfoEnabled", Boolean.FALSE);
    }

    public boolean isDebugEnabled() {
        return getValue("debugEnabled", Boolean.FALSE);
    }
}
