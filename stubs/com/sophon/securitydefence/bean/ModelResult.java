package com.sophon.securitydefence.bean;

// Stand-in for the Sophon security SDK's model result: a data code, the result text and the path
// of an attachment file.
public class ModelResult {
    private final int dataCode;
    private final String result;
    private final String attachment;

    public ModelResult(int dataCode, String result, String attachment) {
        this.dataCode = dataCode;
        this.result = result;
        this.attachment = attachment;
    }

    public int getDataCode() {
        return dataCode;
    }

    public String getResult() {
        return result;
    }

    public String getAttachment() {
        return attachment;
    }
}
