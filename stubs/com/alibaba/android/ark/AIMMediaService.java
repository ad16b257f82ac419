package com.alibaba.android.ark;

// Stand-in for the AIM IM SDK's media service: the project only holds it.
public class AIMMediaService {
}
