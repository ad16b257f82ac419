/*
 * Bridges a page's JavaScript to native actions. callNative looks up the BaseJsAction registered
 * under the action name, points it back at this object and runs it with a request that carries the
 * callback name. The action then answers through callJs, which invokes that named page callback
 * with a JSON string.
 */
package com.valdevia.jsaction;

import com.autonavi.minimap.ajx3.context.IAjxContext;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseJsAction;
import unnamed.ErrorLogger;
import unnamed.JsActionContext;
import unnamed.JsActionRequest;
import unnamed.ServiceLocator;

/**
 * The native end of one page's JS bridge: runs the actions the page asks for and hands their
 * answers back to the page's callbacks.
 */
public class JavaScriptMethods {

    private final JsActionContext jsActionContext;
    private final IAjxContext ajxContext;

    public JavaScriptMethods(JsActionContext jsActionContext, IAjxContext ajxContext) {
        this.jsActionContext = jsActionContext;
        this.ajxContext = ajxContext;
    }

    public JsActionContext getJsActionContext() {
        return jsActionContext;
    }

    public void callJs(String callback, String json) {
        ajxContext.invokeJsCallback(callback, json);
    }

    /**
     * Runs the action registered under the name. Returns false when no action has that name.
     */
    public boolean callNative(String action, JSONObject params, String callback) {
        BaseJsAction jsAction = ServiceLocator.getService(BaseJsAction.class, action);
        if (jsAction == null) {
            return false;
        }
        // The action reaches the page through this object, so this must be set before execute.
        jsAction.setJsMethods(this);
        try {
            jsAction.execute(params, new JsActionRequest(action, callback));
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        return true;
    }
}
