package com.alibaba.android.ark;

// Stand-in for the AIM IM SDK's manager creation listener.
public interface AIMManagerCreateListener {
    void onSuccess(AIMManager manager);

    void onFailure(AIMError error);
}
