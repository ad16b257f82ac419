package com.amap.sctx.driver.overlay;

import org.json.JSONObject;

/**
 * Stand-in for the SCTX SDK's custom overlay scene (drawn by the navigation map): its type name
 * and the definition it draws from, as given.
 */
public class CustomOverlayScene {
    public final String type;
    public final JSONObject definition;

    public CustomOverlayScene(String type, JSONObject definition) {
        this.type = type;
        this.definition = definition;
    }
}
