package com.alibaba.android.ark;

// Stand-in for the AIM IM SDK's auth listener.
public interface AIMAuthListener {
    void OnConnectionStatusChanged(AIMConnectionStatus status);

    void OnKickout(String reason);

    void OnGetAuthCodeFailed(int code, String message);

    void OnDeviceStatus(int authNum, int kickNum, int sessionNum, long deviceRole);

    void OnMainServerCookieRefresh(String mainServerCookie);
}
