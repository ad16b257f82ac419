package com.alibaba.android.ark;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

// Stand-in for the AIM IM SDK's statistics service: the SDK's own outcomes (login results) go to
// its listeners.
public class AIMUtService {
    private final CopyOnWriteArrayList<AIMUtListener> listeners = new CopyOnWriteArrayList<>();

    public void AddListener(AIMUtListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void RemoveListener(AIMUtListener listener) {
        listeners.remove(listener);
    }

    public void RemoveAllListeners() {
        listeners.clear();
    }

    void reportSuccess(String module, String point, HashMap<String, String> dimensions) {
        for (AIMUtListener listener : listeners) {
            listener.OnSuccessReport(module, point, dimensions);
        }
    }

    void reportFail(String module, String point, int code, String msg, HashMap<String, String> dimensions) {
        for (AIMUtListener listener : listeners) {
            listener.OnFailReport(module, point, code, msg, dimensions);
        }
    }
}
