/*
 * Parsed form of the CRO switch JSON. parse never returns null and never throws; each field falls
 * back to the default set here.
 */
package unnamed;

import org.json.JSONObject;

/**
 * CRO switches: whether CRO runs at all (croEnable), on this device (deviceEnable), and whether
 * activation needs more than mmLimitMb of free memory (mmControlEnable). Off until configured.
 */
public class CroSwitchConfig {
    public boolean croEnable;
    /**
     * Only deviceEnable starts true, so a config that omits it leaves the device allowed.
     */
    public boolean deviceEnable = true;
    public boolean mmControlEnable;
    /**
     * Any int the JSON gives is kept as is, 0 and negative values included.
     */
    public int mmLimitMb = 300;

    /**
     * The config JSON's values; missing or bad JSON gives the defaults.
     */
    public static CroSwitchConfig parse(String json) {
        CroSwitchConfig config = new CroSwitchConfig();
        if (json == null || json.isEmpty()) {
            return config;
        }
        try {
            JSONObject object = new JSONObject(json);
            // Each key falls back to the field's current value, so {"croEnable":true} gives
            // croEnable true, deviceEnable true, mmControlEnable false and mmLimitMb 300.
            // optBoolean also accepts the strings true and false.
            config.croEnable = object.optBoolean("croEnable", config.croEnable);
            config.deviceEnable = object.optBoolean("deviceEnable", config.deviceEnable);
            config.mmControlEnable = object.optBoolean("mmControlEnable", config.mmControlEnable);
            config.mmLimitMb = object.optInt("mmLimitMb", config.mmLimitMb);
        } catch (Exception e) {
            // Only the JSONObject constructor can throw here, so bad text leaves every field at
            // its default.
            Logger2.log("CroSwitchConfig", "bad config: " + e);
        }
        return config;
    }

    public boolean isCroEnable() {
        return croEnable;
    }

    public boolean isDeviceEnabled() {
        return deviceEnable;
    }

    public boolean isMMControlEnable() {
        return mmControlEnable;
    }
}
