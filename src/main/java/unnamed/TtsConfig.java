/*
 * Holds the cloud config fields with their defaults. fromJson overlays the values present in the
 * JSON, and isAliTtsEnabled combines the two switches with the host's driver mode.
 */
package unnamed;

import org.json.JSONObject;

/**
 * The "tts" cloud config: whether the aliYun engine is used (and whether only for drivers), how
 * often its init is retried, and the prompt volume.
 */
public class TtsConfig {
    public boolean aliTtsEnable;
    public boolean driverOnly;
    public int maxRetryCount = 3;
    public String volume = "1.0";
    public String appKey = "";

    public static TtsConfig fromJson(JSONObject json) {
        TtsConfig config = new TtsConfig();
        // Each optX call gets the field's default as its fallback, so a missing key keeps it: {}
        // gives 3 retries, volume "1.0" and an empty appKey.
        config.aliTtsEnable = json.optBoolean("aliTtsEnable", config.aliTtsEnable);
        config.driverOnly = json.optBoolean("driverOnly", config.driverOnly);
        config.maxRetryCount = json.optInt("maxRetryCount", config.maxRetryCount);
        config.volume = json.optString("volume", config.volume);
        config.appKey = json.optString("appKey", config.appKey);
        return config;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }

    /**
     * aliYun when enabled, and for a driver-only config only while the app runs in driver mode.
     */
    public boolean isAliTtsEnabled(AppHost host) {
        if (!aliTtsEnable) {
            return false;
        }
        // Example: enabled and driver-only with no host config gives false. With driverOnly false,
        // the host is never read.
        return !driverOnly || (host.getConfig() != null && host.getConfig().isDriverMode());
    }
}
