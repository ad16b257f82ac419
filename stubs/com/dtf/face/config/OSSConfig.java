package com.dtf.face.config;

// Stand-in for the DTF face SDK's OSS upload config bean (filled from the protocol JSON).
public class OSSConfig {
    public String BucketName;
    public String OssEndPoint;
    public String backupBucketName;
    public String backupOssEndPoint;
    public String chameleonFileNamePrefix;
    public boolean useOSSAsPossible;
}
