package com.alibaba.android.ark;

// Stand-in for the AIM IM SDK's media upload progress of a message.
public class AIMMsgSendMediaProgress {
    private final String cid;
    private final String localid;
    private final double progress;

    public AIMMsgSendMediaProgress(String cid, String localid, double progress) {
        this.cid = cid;
        this.localid = localid;
        this.progress = progress;
    }

    public String getCid() {
        return cid;
    }

    public String getLocalid() {
        return localid;
    }

    public double getProgress() {
        return progress;
    }
}
