package com.autonavi.common;

/**
 * Stand-in for the AMAP framework's marker of a service with one instance per process.
 */
public interface ISingletonService {
}
