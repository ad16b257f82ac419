package com.dtf.face.config;

import com.alibaba.fastjson.JSONObject;

// Stand-in for the DTF face SDK's custom UI config bean (filled from the custom UI JSON).
public class CustomUIConfig {
    public GuideConfig guideConfig = new GuideConfig();
    public FaceConfig faceConfig = new FaceConfig();
    public JSONObject docConfig;
    public boolean valid = true;
    public String errMsg;

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public GuideConfig getGuideConfig() {
        return guideConfig;
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public JSONObject getDocConfig() {
        return docConfig;
    }
}
