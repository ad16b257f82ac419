package com.alibaba.android.ark;

// Stand-in for the AIM IM SDK's message content: its type and, for text, the text.
public class AIMMsgContent {
    public int contentType;
    public String text;
}
