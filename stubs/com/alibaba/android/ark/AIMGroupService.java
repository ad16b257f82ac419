package com.alibaba.android.ark;

// Stand-in for the AIM IM SDK's group service: it holds no listeners, so removing them does nothing.
public class AIMGroupService {
    public void RemoveAllGroupMemberChangeListener() {
    }

    public void RemoveAllGroupChangeListener() {
    }
}
