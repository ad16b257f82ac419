/*
 * Process-wide singleton that keeps two lists of JS function callbacks: one is notified with
 * success messages and one with error messages. It also holds route overlay options, a route
 * result, a callback host and a speed controller, which other code sets and reads. A notification
 * calls each non-null callback in registration order with the same message string. An exception
 * from any callback is logged, and the callbacks after it are not called in that pass.
 */
package unnamed;

import com.amap.sctx.RouteOverlayOptions;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * js 回调管理类
 */
public class JsCallbackManager {
    /**
     * Plain ArrayLists with no locking, so a callback that adds or removes during a notify pass
     * makes the iterator throw, and that exception is caught and logged.
     */
    public List<JsFunctionCallback> successCallbacks = new java.util.ArrayList<>();
    public List<JsFunctionCallback> errorCallbacks = new java.util.ArrayList<>();
    public RouteOverlayOptions overlayOptions;
    public MapScreenInfo routeResult;
    public CallbackHost host;
    public SpeedController speedController;

    /**
     * The holder class is initialized on the first getInstance() call, and JVM class
     * initialization creates exactly one instance.
     */
    public static class InstanceHolder {
        public static final JsCallbackManager INSTANCE = new JsCallbackManager();

        public static JsCallbackManager getInstance() {
            return INSTANCE;
        }
    }

    public static JsCallbackManager getInstance() {
        return InstanceHolder.getInstance();
    }


    public MapScreenInfo getRouteResult() {
        return routeResult;
    }
    public void setRouteResult(MapScreenInfo result) {
        routeResult = result;
    }
    public RouteOverlayOptions getOverlayOptions() {
        return overlayOptions;
    }
    public void setOverlayOptions(RouteOverlayOptions options) {
        overlayOptions = options;
    }

    public SpeedController getSpeedController() {
        return speedController;
    }

    public void setSpeedController(SpeedController controller) {
        speedController = controller;
    }

    public CallbackHost getHost() {
        return host;
    }

    public void setHost(CallbackHost host) {
        this.host = host;
    }

    /**
     * 添加成功回调
     */
    public void addSuccessCallback(JsFunctionCallback callback) {
        // Nulls are ignored, but duplicates are not checked. A callback added twice is called
        // twice per notify, and one remove call drops only one occurrence.
        if (callback != null) {
            successCallbacks.add(callback);
        }
    }

    /**
     * 移除成功回调
     */
    public void removeSuccessCallback(JsFunctionCallback callback) {
        if (callback != null) {
            successCallbacks.remove(callback);
        }
    }

    /**
     * 通知成功回调
     */
    public void notifySuccess(String msg) {
        // Returns early when nothing is registered, before creating an iterator.
        if (successCallbacks.size() == 0) {
            return;
        }
        try {
            Iterator iterator = successCallbacks.iterator();
            while (iterator.hasNext()) {
                JsFunctionCallback callback = (JsFunctionCallback) iterator.next();
                if(callback != null) {
                    callback.callback(msg);
                }
            }
        }catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
    /**
     * 通知失败回调
     */
    public void notifyError(String msg) {
        // Mirrors notifySuccess for the error list, including stopping the pass at the first
        // throwing callback.
        if (errorCallbacks.size() == 0) {
            return;
        }
        try {
            Iterator iterator = errorCallbacks.iterator();
            while (iterator.hasNext()) {
                JsFunctionCallback callback = (JsFunctionCallback) iterator.next();
                if(callback != null) {
                    callback.callback(msg);
                }
            }
        }catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * 添加失败回调
     */
    public void addErrorCallback(JsFunctionCallback callback) {
        if (callback != null) {
            errorCallbacks.add(callback);
        }
    }

    /**
     * 移除失败回调
     */
    public void removeErrorCallback(JsFunctionCallback callback) {
        if (callback != null) {
            errorCallbacks.remove(callback);
        }
    }


}
