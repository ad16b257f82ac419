package com.alibaba.android.ark;

import java.util.ArrayList;

// Stand-in for the AIM IM SDK's listener of a page of earlier messages.
public abstract class AIMMsgListPreviousMsgsListener {
    public abstract void OnSuccess(ArrayList<AIMMessage> messages, boolean hasMore);

    public abstract void OnFailure(ArrayList<ArrayList<AIMMessage>> cached, AIMError error);
}
