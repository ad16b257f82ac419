package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

// Stand-in for the AIM IM SDK's statistics listener.
public interface AIMUtListener {
    void OnStatRegister(String module, String monitorPoint, ArrayList<String> dimensions, ArrayList<String> measures);

    void OnStatReport(String module, String monitorPoint, HashMap<String, String> dimensions, HashMap<String, Double> measures);

    void OnCountReport(String module, String monitorPoint, double value, HashMap<String, String> dimensions);

    void OnSuccessReport(String module, String monitorPoint, HashMap<String, String> dimensions);

    void OnFailReport(String module, String monitorPoint, int errorCode, String errorMsg, HashMap<String, String> dimensions);
}
