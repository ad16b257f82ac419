package com.dtf.face.config;

// Stand-in for the DTF face SDK's protocol content bean: the configs the server sends.
public class ProtocolContent {
    public String token;
    public AndroidClientConfig androidClientConfig;
    public AndroidDocConfig docConfig;
    public SolutionConfig solutionConfig;
    public OSSConfig dtOSSConfig;
}
