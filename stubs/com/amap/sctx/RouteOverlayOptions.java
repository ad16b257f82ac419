package com.amap.sctx;

/**
 * Stand-in for the SCTX SDK's options of the route overlay drawn on its navigation map.
 */
public class RouteOverlayOptions {
}
