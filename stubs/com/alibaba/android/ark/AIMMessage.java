package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

// Stand-in for the AIM IM SDK's message bean.
public class AIMMessage {
    public String cid;
    public String localid;
    public String mid;
    public AIMUserId sender;
    public ArrayList<AIMUserId> receivers;
    public long createdAt;
    public int unreadCount;
    public boolean isRead;
    public AIMMsgStatus status;
    public AIMMsgContent content;
    public boolean isRecall;
    public AIMMsgRecallFeature recallFeature;
    public HashMap<String, String> extension;
    public HashMap<String, String> localExtension;
}
