package com.amap.location.support.icecream;

/**
 * Stand-in for the location SDK's icecream host parameter listener (JSON commands from the host).
 */
public interface IcecreamParamListener {

    void onParamChanged(String json);
}
