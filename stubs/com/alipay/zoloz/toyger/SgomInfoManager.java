package com.alipay.zoloz.toyger;

// Stand-in for the ZOLOZ Toyger engine's info manager: holds the simple-flags detection switch
// the engine reads.
public class SgomInfoManager {

    private static volatile boolean simpleFlagsDetect = true;

    public static void setSimpleFlagsDetect(boolean enable) {
        simpleFlagsDetect = enable;
    }
}
