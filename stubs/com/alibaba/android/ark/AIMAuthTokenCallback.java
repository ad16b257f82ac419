package com.alibaba.android.ark;

// Stand-in for the AIM IM SDK's auth token callback: the app hands the SDK the token of a user.
public interface AIMAuthTokenCallback {
    void OnCallback(String uid, AIMAuthTokenGotListener listener);
}
