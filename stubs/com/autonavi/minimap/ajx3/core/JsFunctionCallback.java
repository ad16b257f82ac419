package com.autonavi.minimap.ajx3.core;

/**
 * Stand-in for the AJX engine's handle on a JS function: calling it hands the arguments to the
 * page's function.
 */
public interface JsFunctionCallback {

    Object callback(Object... args);
}
