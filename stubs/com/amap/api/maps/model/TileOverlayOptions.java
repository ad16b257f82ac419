package com.amap.api.maps.model;

/**
 * Stand-in for AMap's TileOverlayOptions: the tile provider of an overlay.
 */
public class TileOverlayOptions {
    public HeatmapTileProvider tileProvider;

    public TileOverlayOptions tileProvider(HeatmapTileProvider provider) {
        this.tileProvider = provider;
        return this;
    }
}
