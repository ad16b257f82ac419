package com.alibaba.android.ark;

// Stand-in for the AIM IM SDK's engine start listener.
public interface AIMEngineStartListener {
    void onSuccess();

    void onFailure(AIMError error);
}
