package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

/**
 * Stand-in for AMap's TileOverlay: the overlay's options; remove takes it off its map.
 */
public class TileOverlay {
    public final AMap map;
    public final TileOverlayOptions options;
    public boolean removed;

    public TileOverlay(AMap map, TileOverlayOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        removed = true;
        map.tileOverlays.remove(this);
    }
}
