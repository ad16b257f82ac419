/*
 * Single-method callback; CroConfigManager passes it the device switch value.
 */
package unnamed;

/**
 * Hears whether CRO is enabled for this device once the config is known.
 */
public interface CroConfigListener {
    void onConfigResponse(boolean croEnabled);
}
