/*
 * Host values looked up on demand. getValue returns an Object and leaves the type to the caller.
 */
package unnamed;

/**
 * Values the request builder reads: user and device values by key, channel, app code and SDK
 * properties.
 */
public interface ConfigProvider {

    Object getValue(String key, Object defaultValue);

    String getChannel();

    String getAppCode();

    String getProperty(String key);
}
