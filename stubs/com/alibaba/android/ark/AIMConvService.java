package com.alibaba.android.ark;

import java.util.concurrent.CopyOnWriteArrayList;

// Stand-in for the AIM IM SDK's conversation service: only its listener lists are here.
public class AIMConvService {
    final CopyOnWriteArrayList<Object> convListListeners = new CopyOnWriteArrayList<>();
    final CopyOnWriteArrayList<Object> convChangeListeners = new CopyOnWriteArrayList<>();

    public void RemoveAllConvListListener() {
        convListListeners.clear();
    }

    public void RemoveAllConvChangeListener() {
        convChangeListeners.clear();
    }
}
