package com.autonavi.minimap.ajx3.context;

import com.autonavi.jni.ajx3.platform.ackor.Parcel;
import com.autonavi.minimap.ajx3.dom.AjxDomTree;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AJX JS engine's context of one loaded page. It runs no script: events and
 * callbacks sent to the page are kept in the order they came, for the page (the run) to read.
 */
public class AjxContextImpl implements IAjxContext {

    /** One event or callback the native side sent to the page. */
    public static class JsCall {
        public final String name;
        public final long nodeId;
        public final Parcel params;
        public final String json;

        JsCall(String name, long nodeId, Parcel params, String json) {
            this.name = name;
            this.nodeId = nodeId;
            this.params = params;
            this.json = json;
        }
    }

    private final String jsPath;
    private final AjxDomTree domTree = new AjxDomTree();
    private final List<JsCall> calls = new ArrayList<>();
    private IAjxTimelineListener timelineListener;

    private final JsContext jsContext = new JsContext();
    private android.content.Context nativeContext;

    public AjxContextImpl(String jsPath) {
        this.jsPath = jsPath;
    }

    public AjxContextImpl(String jsPath, android.content.Context nativeContext) {
        this.jsPath = jsPath;
        this.nativeContext = nativeContext;
    }

    @Override
    public JsContext getJsContext() {
        return jsContext;
    }

    @Override
    public android.content.Context getNativeContext() {
        return nativeContext;
    }

    @Override
    public AjxDomTree getDomTree() {
        return domTree;
    }

    @Override
    public void invokeJsEvent(String eventName, long nodeId, Parcel params, Object attributes) {
        calls.add(new JsCall(eventName, nodeId, params, null));
    }

    @Override
    public void invokeJsCallback(String callbackId, String json) {
        calls.add(new JsCall(callbackId, -1, null, json));
    }

    @Override
    public void setTimelineListener(IAjxTimelineListener listener) {
        this.timelineListener = listener;
    }

    public IAjxTimelineListener getTimelineListener() {
        return timelineListener;
    }

    @Override
    public String getJsPath() {
        return jsPath;
    }

    /** What the native side sent to the page so far. */
    public List<JsCall> getJsCalls() {
        return calls;
    }
}
