package com.alibaba.android.ark;

// Stand-in for the AIM IM SDK's log sink.
public interface AIMLogHandler {
    void OnLog(int level, String text);
}
