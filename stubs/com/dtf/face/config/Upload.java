package com.dtf.face.config;

// Stand-in for the DTF face SDK's upload config bean.
public class Upload {
    public boolean photinusPicture = true;
    public boolean encryptionDegrade;
}
