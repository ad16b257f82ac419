package com.amap.location.support.icecream;

/**
 * Stand-in for the location SDK's icecream host signal listener; type 8 is raw GNSS measurements,
 * handed on as (clock, measurement list).
 */
public interface IcecreamSignalListener {

    void onSignalReceive(long timeStamp, Object... args);

    long getType();
}
