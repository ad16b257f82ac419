package com.alipay.zoloz.toyger.blob;

// Stand-in for the ZOLOZ Toyger frame info: info_cache holds the token the engine stamps on frames.
public class FaceDataFrameInfo {
    public static String info_cache;
}
