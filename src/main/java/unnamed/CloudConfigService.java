package unnamed;

/**
 * Cloud-controlled configuration values, by key.
 */
public interface CloudConfigService {

    /** The value under key, or defaultValue when the cloud config has none. */
    String getConfigValue(String key, String defaultValue);
}
