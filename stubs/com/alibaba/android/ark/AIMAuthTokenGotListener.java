package com.alibaba.android.ark;

// Stand-in for the AIM IM SDK's listener of an auth token the app fetched.
public interface AIMAuthTokenGotListener {
    void OnSuccess(String accessToken);

    void OnFailure(int code, String reason);
}
