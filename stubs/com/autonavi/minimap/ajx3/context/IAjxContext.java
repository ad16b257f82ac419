package com.autonavi.minimap.ajx3.context;

import com.autonavi.jni.ajx3.platform.ackor.Parcel;
import com.autonavi.minimap.ajx3.dom.AjxDomTree;

/**
 * Stand-in for the AJX engine's page context: the page side of the JS bridge. AjxContextImpl is
 * the plain engine stand-in that implements it.
 */
public interface IAjxContext {

    AjxDomTree getDomTree();

    void invokeJsEvent(String eventName, long nodeId, Parcel params, Object attributes);

    void setTimelineListener(IAjxTimelineListener listener);

    String getJsPath();

    /** Hands a JS callback (by its id) the JSON the native side built. */
    void invokeJsCallback(String callbackId, String json);

    /** The page's JS side (node snapshots). */
    JsContext getJsContext();

    /** The Android context the page's views live in. */
    android.content.Context getNativeContext();
}
