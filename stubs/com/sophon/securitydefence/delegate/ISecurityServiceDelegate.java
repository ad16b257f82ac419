package com.sophon.securitydefence.delegate;

import com.sophon.securitydefence.bean.ModelResult;
import com.sophon.securitydefence.bean.SecurityDefenceASRResult;

// Stand-in for the Sophon security SDK's service delegate: the SDK's results and errors.
public interface ISecurityServiceDelegate {
    void onASRResult(SecurityDefenceASRResult result);

    void onError(int errorCode, String errorMsg);

    void onLoad();

    void onModelEvent(ModelResult result);

    void onStart();

    void onStop();
}
