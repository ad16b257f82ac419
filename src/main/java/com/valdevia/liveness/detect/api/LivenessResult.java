/*
 * Plain data holder that pairs a detection result code with a JSON string of extras. The fields
 * are public and mutable, and the getters return them as they are.
 */
package com.valdevia.liveness.detect.api;

/**
 * Outcome of a liveness detection: its result code and extra info as JSON (e.g. img_file_dir, the
 * folder of the captured images).
 */
public class LivenessResult {

    public int code;
    public String extJsonInfo;

    public LivenessResult(int code, String extJsonInfo) {
        this.code = code;
        this.extJsonInfo = extJsonInfo;
    }

    public int getCode() {
        return code;
    }

    public String getExtJsonInfo() {
        return extJsonInfo;
    }
}
