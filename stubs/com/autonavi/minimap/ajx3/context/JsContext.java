package com.autonavi.minimap.ajx3.context;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AJX engine's JS context of a page. It renders nothing: a node's snapshot is
 * the bitmap the page (the run) rendered for that node id, or null.
 */
public class JsContext {

    private final Map<String, Bitmap> snapshots = new HashMap<>();

    public Bitmap snapShotFromNodeID(String nodeId) {
        return snapshots.get(nodeId);
    }

    public void putSnapshot(String nodeId, Bitmap bitmap) {
        snapshots.put(nodeId, bitmap);
    }
}
