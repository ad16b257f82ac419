package com.dtf.face.config;

// Stand-in for the DTF face SDK's action bean.
public class SDKAction {
    public String actionName;
}
