package com.dtf.face.verify;

import android.content.Context;

import java.util.Map;

// Stand-in for the DTF face SDK's flow check: the host app decides whether a flow goes on.
public interface IFlowCheck {
    boolean gotoNextFlow(Context context, String flowName, String input, Map<String, Object> params);
}
