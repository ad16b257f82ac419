package com.dtf.face.config;

// Stand-in for the DTF face SDK's scene environment bean (server time).
public class SceneEnv {
    public String sysTime;
}
