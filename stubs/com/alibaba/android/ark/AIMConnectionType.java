package com.alibaba.android.ark;

// Stand-in for the AIM IM SDK's long-link connection types.
public enum AIMConnectionType {
    CONNECTION_TYPE_BIFROST
}
