package com.autonavi.minimap.ajx3;

import com.autonavi.minimap.ajx3.context.IAjxContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AJX engine's entry point. The SaaS colour config comes from the run (what the
 * page's config delivered), never from a built-in table.
 */
public class Ajx {

    private static final Ajx INSTANCE = new Ajx();

    private final Map<String, String> saasColors = new HashMap<>();

    private final Map<Long, IAjxContext> contexts = new HashMap<>();

    public static Ajx getInstance() {
        return INSTANCE;
    }

    /** The colour under a name, as "AARRGGBB"-style text; null when the config has none. */
    public String getSaasColorConfig(String name) {
        return saasColors.get(name);
    }

    public void setSaasColorConfig(String name, String color) {
        saasColors.put(name, color);
    }

    /** The context of the loaded page with this handle; null when no such page is loaded. */
    public IAjxContext getAjxContext(long handle) {
        synchronized (contexts) {
            return contexts.get(handle);
        }
    }

    /** Kept when a page is loaded under its handle. */
    public void putAjxContext(long handle, IAjxContext context) {
        synchronized (contexts) {
            contexts.put(handle, context);
        }
    }
}
