package com.alibaba.android.ark;

// Stand-in for the AIM IM SDK's message send states.
public enum AIMMsgStatus {
    MSG_STATUS_UNKNOWN(0),
    MSG_STATUS_SENDING(1),
    MSG_STATUS_SEND_SUCCESS(2),
    MSG_STATUS_SEND_FAIL(3);

    private final int value;

    AIMMsgStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
