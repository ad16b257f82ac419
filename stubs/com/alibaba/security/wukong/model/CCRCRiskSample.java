package com.alibaba.security.wukong.model;

/**
 * Stand-in for the content-risk SDK's sample: a chunk of 16-bit PCM audio and its sample rate.
 */
public class CCRCRiskSample {
    public final byte[] pcm;
    public final int sampleRate;

    public CCRCRiskSample(byte[] pcm, int sampleRate) {
        this.pcm = pcm;
        this.sampleRate = sampleRate;
    }

    @Override
    public String toString() {
        return "CCRCRiskSample{bytes=" + pcm.length + ", sampleRate=" + sampleRate + "}";
    }
}
