package com.alibaba.android.ark;

// Stand-in for the AIM IM SDK's conversation operation listener.
public abstract class AIMConvServiceCompleteListener {
    public abstract void OnSuccess();

    public abstract void OnFailure(AIMError error);
}
