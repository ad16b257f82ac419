package com.alibaba.security.ccrc.interfaces;

import com.alibaba.security.ccrc.enums.InitState;
import com.alibaba.security.ccrc.model.InitResult;
import com.alibaba.security.ccrc.service.CcrcDetectResult;

/**
 * Stand-in for the content-risk SDK's activation callback.
 */
public interface OnCcrcCallback {
    void onDetectResult(CcrcDetectResult result);

    void onInit(InitState state, InitResult result);
}
