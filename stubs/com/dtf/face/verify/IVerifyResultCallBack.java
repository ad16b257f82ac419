package com.dtf.face.verify;

// Stand-in for the DTF face SDK's verification result callback.
public interface IVerifyResultCallBack {
    void sendResAndExit(String errorCode, String errorMsg);
}
