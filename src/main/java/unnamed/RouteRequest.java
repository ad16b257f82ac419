/*
 * Holds a navigation request's parameter map and optional target class. Both constructors ignore
 * the Intent argument, and requestCode is not assigned here, so it stays 0 unless the public field
 * is set directly.
 */
package unnamed;

import android.content.Intent;

import java.util.Map;

public class RouteRequest {
    public int requestCode;
    public Class<?> targetClass;
    public Map<String, Object> params;

    public RouteRequest(Intent intent, Map<String, Object> map) {
        this.params = map;
    }

    public RouteRequest(Intent intent, Map<String, Object> map, Class<?> cls) {
        this.params = map;
        this.targetClass = cls;
    }

    public final int getRequestCode() {
        return requestCode;
    }

    public final Class<?> getTargetClass() {
        return targetClass;
    }

    public final Map<String, Object> getParams() {
        return params;
    }

}
