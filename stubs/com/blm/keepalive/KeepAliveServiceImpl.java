package com.blm.keepalive;

import unnamed.DefaultComponent;
import unnamed.KeepAliveHookSecondary;

/**
 * Stand-in for the blm keep-alive SDK's service component: a component the registry can make,
 * hearing the app-wide events; no keep-alive work of its own.
 */
public class KeepAliveServiceImpl implements DefaultComponent, KeepAliveHookSecondary {
}
