package com.alibaba.android.ark;

// Stand-in for the AIM IM SDK's user id.
public class AIMUserId {
    public String uid;

    public AIMUserId(String uid) {
        this.uid = uid;
    }
}
