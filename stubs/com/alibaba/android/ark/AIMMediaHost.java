package com.alibaba.android.ark;

// Stand-in for the AIM IM SDK's media host entry (an optional IP and a host).
public class AIMMediaHost {
    public String ip;
    public String host;

    public AIMMediaHost(String ip, String host) {
        this.ip = ip;
        this.host = host;
    }
}
