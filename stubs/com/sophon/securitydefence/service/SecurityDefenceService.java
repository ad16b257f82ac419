package com.sophon.securitydefence.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Stand-in for the Sophon security SDK's on-device engine: it keeps the recognised texts handed
// back to it and computes nothing.
public class SecurityDefenceService {

    private static final SecurityDefenceService INSTANCE = new SecurityDefenceService();

    private final Map<String, String> asrResults = new ConcurrentHashMap<>();

    public static SecurityDefenceService getInstance() {
        return INSTANCE;
    }

    public String getVersion() {
        return "stand-in";
    }

    public void putASRResult(String dataId, String text, long timestamp) {
        asrResults.put(dataId, timestamp + ":" + text);
    }
}
