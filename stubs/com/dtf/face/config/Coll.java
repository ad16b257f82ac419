package com.dtf.face.config;

// Stand-in for the DTF face SDK's collection config bean.
public class Coll {
    public int captureFrameLimit;
    public String multiLangVer;
    public String opType;

    public int getCaptureFrameLimit() {
        return captureFrameLimit;
    }
}
