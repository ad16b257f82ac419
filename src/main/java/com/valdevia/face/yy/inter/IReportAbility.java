/*
 * Defines two reporting hooks: an asynchronous file upload whose outcome arrives through
 * UploadCallback, and a report made of a key and a JSON string.
 */
package com.valdevia.face.yy.inter;

import java.io.File;

/**
 * What the host app lends the face SDK for its reports: a file upload and a data report.
 */
public interface IReportAbility {

    /**
     * Uploads the file; the callback gets the result code (1 for success), the file's url and a
     * message.
     */
    void uploadReportFile(File file, UploadCallback callback);

    void reportData(String key, String json);

    interface UploadCallback {
        void onResult(int errCode, String url, String msg);
    }
}
