package com.alibaba.android.ark;

// Stand-in for the AIM IM SDK's message service: it holds no listeners, so removing them does nothing.
public class AIMMsgService {
    public void RemoveAllMsgListener() {
    }

    public void RemoveAllMsgChangeListener() {
    }
}
