package com.dtf.face.utils;

// Stand-in for the DTF face SDK's client config cache. Nothing here caches client configs (the
// session reads them from its protocol), so reset has nothing to clear.
public class ClientConfigUtil {

    public static void reset() {
    }
}
