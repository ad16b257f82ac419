package com.alibaba.android.ark;

import java.util.HashMap;

// Stand-in for the AIM IM SDK's recall details of a message.
public class AIMMsgRecallFeature {
    public int code;
    public String operatorUid;
    public HashMap<String, String> extension;
}
