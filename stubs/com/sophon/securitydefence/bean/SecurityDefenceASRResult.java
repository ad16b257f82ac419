package com.sophon.securitydefence.bean;

import com.alibaba.fastjson.JSONObject;

// Stand-in for the Sophon security SDK's speech recognition request: the SDK's payload, and the
// recognised text and time the app fills in.
public class SecurityDefenceASRResult {
    private final JSONObject data;
    private final String text;
    private final long timestamp;

    public SecurityDefenceASRResult(JSONObject data, String text, long timestamp) {
        this.data = data;
        this.text = text;
        this.timestamp = timestamp;
    }

    public JSONObject getData() {
        return data;
    }

    public String getText() {
        return text;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
