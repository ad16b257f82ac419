package com.alibaba.android.ark;

// Stand-in for the AIM IM SDK's logout listener.
public abstract class AIMLogoutListener {
    public abstract void OnSuccess();

    public abstract void OnFailure(AIMError error);
}
