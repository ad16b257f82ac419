package com.autonavi.minimap.ajx3.dom;

import android.view.View;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Stand-in for the AJX engine's DOM tree: gives each view of the page a node id, in the order the
 * views are first asked for.
 */
public class AjxDomTree {

    private final Map<View, Long> ids = new IdentityHashMap<>();

    public long getNodeId(View view) {
        Long id = ids.get(view);
        if (id == null) {
            id = (long) ids.size() + 1;
            ids.put(view, id);
        }
        return id;
    }
}
