package com.dtf.face.config;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// Stand-in for the DTF face SDK's client config bean (filled from the protocol JSON).
public class AndroidClientConfig {
    public String token;
    public Map<String, String> suitable = new HashMap<>();
    public Coll coll;
    public NavigatePage navi;
    public SceneEnv sceneEnv;
    public Upload upload;
    public JSONObject algorithm;
    public int ui;
    public JSONObject simpleFlags;
    public ArrayList<SDKAction> sdkActionList;

    public Coll getColl() {
        return coll;
    }

    public NavigatePage getNavi() {
        return navi;
    }

    public SceneEnv getSceneEnv() {
        return sceneEnv;
    }

    public Upload getUpload() {
        return upload;
    }

    public JSONObject getAlgorithm() {
        return algorithm;
    }

    public int getUi() {
        return ui;
    }

    public JSONObject getSimpleFlags() {
        return simpleFlags;
    }

    public ArrayList<SDKAction> getSdkActionList() {
        return sdkActionList;
    }
}
