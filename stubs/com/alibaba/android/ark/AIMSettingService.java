package com.alibaba.android.ark;

import java.util.ArrayList;

// Stand-in for the AIM IM SDK's settings: what the app sets before the engine starts.
public class AIMSettingService {
    String dataPath;
    String appKey;
    String appName;
    String appVersion;
    String deviceId;
    String deviceName;
    String deviceType;
    String osName;
    String osVersion;
    String locale;
    String timeZone;
    AIMAuthTokenCallback authTokenCallback;
    String longlinkServerAddress;
    ArrayList<AIMMediaHost> mediaHosts;
    String fileUploadServerAddress;
    AIMConnectionType connectionType;

    public void SetDataPath(String path) {
        dataPath = path;
    }

    public void SetAppKey(String key) {
        appKey = key;
    }

    public void SetAppName(String name) {
        appName = name;
    }

    public void SetAppVersion(String version) {
        appVersion = version;
    }

    public void SetDeviceId(String id) {
        deviceId = id;
    }

    public void SetDeviceName(String name) {
        deviceName = name;
    }

    public void SetDeviceType(String type) {
        deviceType = type;
    }

    public void SetOSName(String name) {
        osName = name;
    }

    public void SetOSVersion(String version) {
        osVersion = version;
    }

    public void SetDeviceLocale(String value) {
        locale = value;
    }

    public void SetTimeZone(String zone) {
        timeZone = zone;
    }

    public void SetAuthTokenCallback(AIMAuthTokenCallback callback) {
        authTokenCallback = callback;
    }

    public void SetLonglinkServerAddress(String address) {
        longlinkServerAddress = address;
    }

    public void SetMediaHost(ArrayList<AIMMediaHost> hosts) {
        mediaHosts = hosts;
    }

    public void SetFileUploadServerAddress(String address) {
        fileUploadServerAddress = address;
    }

    public void SetLongLinkConnectionType(AIMConnectionType type) {
        connectionType = type;
    }
}
