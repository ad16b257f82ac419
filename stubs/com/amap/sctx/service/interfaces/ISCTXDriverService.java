package com.amap.sctx.service.interfaces;

/**
 * Stand-in for the SCTX SDK's driver service (a remote service): the calls the app makes on it.
 */
public interface ISCTXDriverService {

    void logout();
}
