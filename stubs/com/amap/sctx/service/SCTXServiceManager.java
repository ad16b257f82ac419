package com.amap.sctx.service;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the SCTX (driver-side trip sharing) SDK's service lookup. It holds only the services
 * the run hands it; with none, a lookup finds nothing.
 */
public class SCTXServiceManager {

    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static <T> T getService(Class<T> api) {
        return api.cast(services.get(api));
    }

    public static <T> void putService(Class<T> api, T service) {
        services.put(api, service);
    }
}
