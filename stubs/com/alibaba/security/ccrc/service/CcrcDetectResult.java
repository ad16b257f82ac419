package com.alibaba.security.ccrc.service;

/**
 * Stand-in for the content-risk SDK's detection result: the request id and the audio it covered.
 */
public class CcrcDetectResult {
    public final String pid;
    public final int bytes;

    public CcrcDetectResult(String pid, int bytes) {
        this.pid = pid;
        this.bytes = bytes;
    }

    @Override
    public String toString() {
        return "CcrcDetectResult{pid=" + pid + ", bytes=" + bytes + "}";
    }
}
