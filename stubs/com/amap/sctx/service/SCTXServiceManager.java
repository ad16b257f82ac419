package com.amap.sctx.service;

import com.amap.sctx.service.interfaces.IAMapNaviService;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the SCTX (driver-side trip sharing) SDK's service lookup. It hands out its one
 * navigation engine stand-in for IAMapNaviService, and any other service the run hands it.
 */
public class SCTXServiceManager {

    private static final Map<Class<?>, Object> services = new HashMap<>();

    static {
        services.put(IAMapNaviService.class, new AMapNaviServiceImpl());
    }

    public static <T> T getService(Class<T> api) {
        return api.cast(services.get(api));
    }

    public static <T> void putService(Class<T> api, T service) {
        services.put(api, service);
    }
}
