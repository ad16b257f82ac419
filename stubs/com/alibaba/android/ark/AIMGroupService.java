package com.alibaba.android.ark;

import java.util.concurrent.CopyOnWriteArrayList;

// Stand-in for the AIM IM SDK's group service: only its listener lists are here.
public class AIMGroupService {
    final CopyOnWriteArrayList<Object> memberChangeListeners = new CopyOnWriteArrayList<>();
    final CopyOnWriteArrayList<Object> groupChangeListeners = new CopyOnWriteArrayList<>();

    public void RemoveAllGroupMemberChangeListener() {
        memberChangeListeners.clear();
    }

    public void RemoveAllGroupChangeListener() {
        groupChangeListeners.clear();
    }
}
