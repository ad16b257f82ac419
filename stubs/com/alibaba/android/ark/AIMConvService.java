package com.alibaba.android.ark;

// Stand-in for the AIM IM SDK's conversation service: it holds no listeners, so removing them does nothing.
public class AIMConvService {
    public void RemoveAllConvListListener() {
    }

    public void RemoveAllConvChangeListener() {
    }
}
