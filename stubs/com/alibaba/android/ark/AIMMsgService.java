package com.alibaba.android.ark;

import java.util.concurrent.CopyOnWriteArrayList;

// Stand-in for the AIM IM SDK's message service: only its listener lists are here.
public class AIMMsgService {
    final CopyOnWriteArrayList<Object> msgListeners = new CopyOnWriteArrayList<>();
    final CopyOnWriteArrayList<Object> msgChangeListeners = new CopyOnWriteArrayList<>();

    public void RemoveAllMsgListener() {
        msgListeners.clear();
    }

    public void RemoveAllMsgChangeListener() {
        msgChangeListeners.clear();
    }
}
